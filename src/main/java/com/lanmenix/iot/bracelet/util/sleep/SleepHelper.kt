/*
 * Turns a night's sleep figures into a level code from 1 to 4. A sleep score of 80 or more gives
 * level 1 straight away. Otherwise bed time, awake count and move count each get a sub-score, and
 * the largest sub-score picks level 2, 3 or 4. There is no shared state, so the methods can be
 * called in any order.
 */
package com.lanmenix.iot.bracelet.util.sleep

class SleepHelper {
    companion object {

        fun getSleepLevel(sleepScore: Int, bedTime: Int, numAwake: Int, numMove: Int): Int {
            if (sleepScore >= 80) {
                return 1
            }
            val timeScore = scoreBedTime(bedTime)
            val numAwakeScore = scoreAwakeTime(numAwake)
            val numMoveScore = scoreMovement(numMove)
            var level = -1
            // On a tie the bed-time score wins over both others, and the awake score wins over
            // movement. For example, sub-scores of 0, 0 and 0 give level 2.
            if (timeScore >= numAwakeScore && timeScore >= numMoveScore) {
                //値が大きいため
                level = 2
            } else if (numAwakeScore >= numMoveScore) {
                //値が大きいため
                level = 3
            } else {
                level = 4
            }

            return level
        }

        private fun scoreBedTime(`val`: Int): Int {
            var result = 0
            // The input is taken as minutes. For example, 330 gives hour 5 and min 30, so the
            // score is 20*1 - 10 = 10. Hours 6 to 9 score 0. The cap at 100 applies only from hour
            // 6 on.
            val hour = `val` / 60
            val min = `val` % 60
            if (hour < 6) {
                result = 20 * (6 - hour) - min / 3
            } else {
                if (hour >= 10) {
                    result = 20 * (hour - 10) + min / 3
                }
                if (result > 100) {
                    result = 100
                }
            }
            return result
        }

        private fun scoreAwakeTime(`val`: Int): Int {
            var ret = 0
            if (`val` <= 30) {
                ret = 0
            } else if (`val` <= 55) {
                // For example, 40 gives 10/2.5 = 4, 55 gives 10, and 60 gives 5*1.6 + 10 = 18, so
                // the two branches meet at 55.
                ret = ((`val` - 30) / 2.5f).toInt()
            } else {
                ret = ((`val` - 55) * 1.6f).toInt() + 10
            }
            if (ret > 100) {
                ret = 100
            }
            return ret
        }

        private fun scoreMovement(`val`: Int): Int {
            var result = 0
            // For example, 5 moves score (20-5)*4 = 60, anything from 20 to 60 scores 0, and 80
            // gives 100, which the cap keeps at 100.
            if (`val` < 20) {
                result = (20 - `val`) * 4
            } else {
                if (`val` <= 60) {
                    result = 0
                } else result = (`val` - 60) * 5
                if (result > 100) result = 100
            }
            return result
        }
    }
}
