package com.cylalia.ble.protocol.model;

/**
 * Integer sport codes. Codes 0 to 0x13 are written in hex and the rest in decimal, so 0x13 is 19.
 * Declaration order is not value order. Codes 22 and 90 have no constant, so code that walks a
 * numeric range must not assume every value is named.
 */
public class Sport100Type {
	/**
	 * Outdoor run is code 0, which is also the default value of an int field. An unset type
	 * therefore reads as outdoor run.
	 */
	public static final int SPORT_TYPE_OUTDOOR_RUN = 0;
	public static final int SPORT_TYPE_OUTDOOR_CYCLE = 0x01;
	public static final int SPORT_TYPE_OUTDOOR_WALK = 0x02;
	public static final int SPORT_TYPE_STRENGTH_TRAINING = 0x03;
	public static final int SPORT_TYPE_INDOOR_RUN = 0x04;
	public static final int SPORT_TYPE_MOUNTAINEERING = 0x05; // 登山
	public static final int SPORT_TYPE_HIKING = 0x06;   // 徒步
	public static final int SPORT_TYPE_SPINNING = 0x07; // 动感单车
	public static final int SPORT_TYPE_YOGA = 0x08; // 瑜伽
	public static final int SPORT_TYPE_CRICKET = 0x09; // 板球
	/**
	 * 0x0A is 10. Indoor cycling is its own code, separate from spinning (7) and BMX (139).
	 */
	public static final int SPORT_TYPE_INDOOR_CYCLE = 0x0A; // 室内单车
	public static final int SPORT_TYPE_ELLIPTICAL = 0x0B; // 椭圆机
	/**
	 * 0x0C is 12. This is a different code from SPORT_TYPE_VO2MAX, which is 36.
	 */
	public static final int SPORT_TYPE_VO2MAX_TEST = 0x0C; // 2KM体测
	public static final int SPORT_TYPE_BASKETBALL = 0x0D; // 篮球
	public static final int SPORT_TYPE_FOOTBALL = 0x0E; // 足球
	public static final int SPORT_TYPE_TABLE_TENNIS = 0x0F; // 乒乓球
	public static final int SPORT_TYPE_BADMINTON = 0x10; // 羽毛球
	// Indoor walking 17
	public static final int SPORT_TYPE_INDOOR_WALK = 0x11; // 室内步行
	/**
	 * 0x12 is 18. Rower and rowing (122) are separate codes.
	 */
	public static final int SPORT_TYPE_ROWER = 0x12; // 划船机
	// Free Training  19
	public static final int SPORT_TYPE_FREE_TRAINNING = 0x13; // 自由训练
	// open water swimming 21
	public static final int SPORT_TYPE_OPEN_WATER_SWIM = 0x15; // 公开水游泳
	// Pool swimming  20
	public static final int SPORT_TYPE_POOL_SWIMMING = 0x14; // 游泳池游泳
	// Hockey
	public static final int SPORT_TYPE_HOCKEY = 23;  //曲棍球
	/**
	 * Pool swimming (20) and open water swimming (21) above are declared in reverse order. Nothing
	 * is declared for 22, so tennis follows hockey at 23.
	 */
	public static final int SPORT_TYPE_TENNIS = 24; // 网球
	// HIIT
	public static final int SPORT_TYPE_HIIT = 25; // 高强度间歇训练
	// step training
	public static final int SPORT_TYPE_STEP_TRAINING = 26; // 踏步训练
	// Horseback
	public static final int SPORT_TYPE_HORSE_RIDING = 27; // 骑马
	// Tai chi
	public static final int SPORT_TYPE_TAICHI = 28; // 太极拳
	public static final int SPORT_TYPE_SHUTTLECOCK = 29; //  shuttlecock
	/**
	 * Boxing (30) and kickboxing (50) are separate codes.
	 */
	public static final int SPORT_TYPE_BOXING = 30; // 拳击
	public static final int SPORT_TYPE_TRAIN_RUNNING = 31; // 列车行驶
	public static final int SPORT_TYPE_GYMNASTICS = 32; //  gymnastics
	public static final int SPORT_TYPE_ICE_HOCKEY = 33; // 冰球
	public static final int SPORT_TYPE_SKIING = 34; //  skiing
	// Taekwondo
	public static final int SPORT_TYPE_TAEKWONDO = 35; //  taekwondo
	// VO2Max
	public static final int SPORT_TYPE_VO2MAX = 36; //  vo2max
	/**
	 * Dance (37) is separate from Latin (48), street (49), folk (67), square (116) and social
	 * dance (117).
	 */
	public static final int SPORT_TYPE_DANCE = 37; // 跳舞
	// Waist training
	public static final int SPORT_TYPE_WAIST_TRAINING = 38; // 腰部训练
	public static final int SPORT_TYPE_CROSS_TRAINING = 39; // 交叉训练
	public static final int SPORT_TYPE_PILATES = 40; // 普拉提
	// CrossFit
	public static final int SPORT_TYPE_CROSS_FIT = 41; //   cross fit
	public static final int SPORT_TYPE_FUNCTIONAL_TRAINING = 42;// 功能性训练
	public static final int SPORT_TYPE_PHYSICAL_TRAINING = 43; // 体能训练
	public static final int SPORT_TYPE_JUMP_ROPE = 44; //  jump rope
	public static final int SPORT_TYPE_ARCHERY = 45; //  archery
	public static final int SPORT_TYPE_FLEXIBILITY = 46;//柔韧性
	public static final int SPORT_TYPE_MIXED_CARDIO = 47; //  mixed cardio
	public static final int SPORT_TYPE_LATIN_DANCE = 48; // 拉丁舞
	public static final int SPORT_TYPE_STREET_DANCE = 49; // 街舞
	public static final int SPORT_TYPE_KICKBOXING = 50;// 拳击训练
	public static final int SPORT_TYPE_BRASS = 51; //   brass
	public static final int SPORT_TYPE_AUSTRLIAN_FOOTBALL = 52; //  australian football
	// Martial Arts
	public static final int SPORT_TYPE_MARTIAL_ARTS = 53; //  martial arts
	// Stairs
	public static final int SPORT_TYPE_STAIRS = 54; //  stairs
	public static final int SPORT_TYPE_HANDBALL = 55; //  handball
	public static final int SPORT_TYPE_BASEBALL = 56; //  baseball
	// Bowling
	public static final int SPORT_TYPE_BOWLING = 57; //  bowling
	public static final int SPORT_TYPE_RACQUETBALL = 58; //  racquetball
	public static final int SPORT_TYPE_CURLING = 59; //  curling
	public static final int SPORT_TYPE_HUNTING = 60; //  hunting
	// snowboard
	public static final int SPORT_TYPE_SNOWBOARDING = 61; //  snowboarding
	public static final int SPORT_TYPE_PLAY = 62; //  play
	// American football
	public static final int SPORT_TYPE_AMERICAN_FOOTBALL = 63; //  american football
	public static final int SPORT_TYPE_HAND_CYCLING = 64; //  hand cycling
	public static final int SPORT_TYPE_FINISHING = 65; //  2K完赛模式
	public static final int SPORT_TYPE_DISC_SPORTS = 66; //  disc sports
	public static final int SPORT_TYPE_FOLK_DANCE = 67; //  folk dance
	public static final int SPORT_TYPE_DOWNHILL_SKIING = 68; //  downhill skiing
	public static final int SPORT_TYPE_SNOW_SPORTS = 69; //  snow sports
	public static final int SPORT_TYPE_VOLLEYBALL = 70; //  volleyball
	public static final int SPORT_TYPE_MIND_BODY = 71; // 身体心智训练
	public static final int SPORT_TYPE_CORE_TRAINING = 72; // 核心训练
	/**
	 * 74 is declared before skating at 73. Only the numeric values matter.
	 */
	public static final int SPORT_TYPE_FITNESS_GAMING = 74; // 体适能

	public static final int SPORT_TYPE_SKATING = 73; // 滑冰
	public static final int SPORT_TYPE_AEROBICS = 75;   // 搏击操
	public static final int SPORT_TYPE_GROUP_TRAINING = 76;   // 操课;
	/**
	 * Kendo is 77, and SPORT_TYPE_J_KENDO is a separate code, 148.
	 */
	public static final int SPORT_TYPE_KENDO = 77; // 剑道;
	public static final int SPORT_TYPE_LACROSSE = 78; // 长曲棍球;
	public static final int SPORT_TYPE_ROLLING = 79; // 滚轴溜冰;
	public static final int SPORT_TYPE_WRESTLING = 80; // 摔跤;
	public static final int SPORT_TYPE_WATER_FRENCING = 81; // 水上击剑;
	public static final int SPORT_TYPE_SOFTBALL = 82; // 垒球;
	public static final int SPORT_TYPE_SINGLE_BAR = 83; // 单杠;
	public static final int SPORT_TYPE_PARALLEL_BARS = 84; // 双杠;
	public static final int SPORT_TYPE_AIR_WALKER = 85; // 健步机;
	public static final int SPORT_TYPE_ROLLER_SKATING = 86; // 轮滑;
	public static final int SPORT_TYPE_DARTS = 87; // 飞镖;
	public static final int SPORT_TYPE_PICKLEBALL = 88; // 匹客球;
	public static final int SPORT_TYPE_SIT_UP = 89; // 仰卧起坐;
	/**
	 * Nothing is declared for 90, which falls between sit-up (89) and track and field (91).
	 */
	public static final int SPORT_TYPE_TRACK_FIELD = 91; // 田径;
	public static final int SPORT_TYPE_KARATE = 92; // 空手道;
	public static final int SPORT_TYPE_COOLDOWN = 93; // 放松;
	public static final int SPORT_TYPE_RUGBY = 94; // 橄榄球;
	public static final int SPORT_TYPE_GLOF = 95; // 高尔夫;
	public static final int SPORT_TYPE_HULA_HOOP = 96; // 呼啦圈;
	public static final int SPORT_TYPE_ORIENTEERING= 97; // 定向越野;
	public static final int SPORT_TYPE_ROCK_CLIMBING = 98; // 攀岩;
	public static final int SPORT_TYPE_SKATEBOARDING = 99; // 滑板;
	public static final int SPORT_TYPE_KABADDI = 100; // 卡巴迪;
	public static final int SPORT_TYPE_BOBBY_JUMP = 101; // 波索球;

	public static final int SPORT_TYPE_STEPPER = 102; // 踏步机;
	public static final int SPORT_TYPE_CRUNCHES = 103; // 卷腹;
	public static final int SPORT_TYPE_YY_AEROBICS = 104; // 有氧操;
	public static final int SPORT_TYPE_TRAMPOLINE = 105; // 蹦床;
	public static final int SPORT_TYPE_PUSH_UP = 106; // 俯卧撑;
	public static final int SPORT_TYPE_PULL_UP = 107; // 引体向上;
	public static final int SPORT_TYPE_PLANK = 108; // 平板撑;
	public static final int SPORT_TYPE_DUMBBELL = 109; // 哑铃;
	public static final int SPORT_TYPE_CLIMBING_MACHINE = 110; // 攀爬机;
	public static final int SPORT_TYPE_JUMPING_JACKS = 111; // 开合跳;
	public static final int SPORT_TYPE_SQUAT = 112; //深蹲;
	public static final int SPORT_TYPE_HIGH_KNEE_LIFT = 113; // 高抬腿;
	public static final int SPORT_TYPE_BARBELL = 114; // 杠铃;

	/**
	 * 115 is distinct from strength training (3) and functional training (42).
	 */
	public static final int SPORT_TYPE_FUNCTIONAL_STRENGTH_TRAINING = 115; // 功能性力量训练
	public static final int SPORT_TYPE_SQUARE_DANCE = 116; //  广场舞
	public static final int SPORT_TYPE_SOCIAL_DANCE = 117; //  交谊舞
	public static final int SPORT_TYPE_BEACH_FOOTBALL = 118; //  沙滩足球
	public static final int SPORT_TYPE_BILLIARDS = 119; //  台球
	public static final int SPORT_TYPE_SEPAK_TAKRAW = 120; //  藤球
	public static final int SPORT_TYPE_DODGE_BALL = 121; //  躲避球
	public static final int SPORT_TYPE_ROWING = 122; //  赛艇
	public static final int SPORT_TYPE_MOTORBOATING = 123; //  摩托艇
	public static final int SPORT_TYPE_DRAGON_BOAT_RACING = 124; //  龙舟竞速
	public static final int SPORT_TYPE_SURFING = 125; //  冲浪
	public static final int SPORT_TYPE_WINDSURFING = 126; //  帆板
	public static final int SPORT_TYPE_SAILBOATING = 127; //  帆船
	public static final int SPORT_TYPE_KAYAKING = 128; //  皮划艇
	public static final int SPORT_TYPE_PADDING = 129;  // 木筏激流
	public static final int SPORT_TYPE_RAFTING = 130; //  漂流
	public static final int SPORT_TYPE_CROSS_COUNTRY_SKIING = 131; //  越野滑雪
	public static final int SPORT_TYPE_BIATHLON = 132; //  冬季两项
	public static final int SPORT_TYPE_BOBSLEIGH = 133; //  雪车
	public static final int SPORT_TYPE_SLEDDING = 134; //  雪橇
	public static final int SPORT_TYPE_CAR_RACING = 135; //  海上赛车
	public static final int SPORT_TYPE_RUNNING_PARACHUTE = 136; //  定点跑伞
	public static final int SPORT_TYPE_BUNGEE_JUMPING = 137; //  蹦极跳
	public static final int SPORT_TYPE_PAEKOUR = 138; //  跑酷
	public static final int SPORT_TYPE_BMX = 139; //  动感单车bmx
	public static final int SPORT_TYPE_KITE_FLYING = 140; //  风筝
	/**
	 * There are two free-training constants: SPORT_TYPE_FREE_TRAINNING is 19 and this one is 141.
	 * They hold different values and cannot replace each other.
	 */
	public static final int SPORT_TYPE_FREE_TRAINING = 141; //  自由训练
	public static final int SPORT_TYPE_LONG_JUMP = 142; //  跳远
	public static final int SPORT_TYPE_HIGH_JUMP = 143; //  跳高
	public static final int SPORT_TYPE_JAVELIN = 144; //  标枪
	public static final int SPORT_TYPE_BATTLE_ROPE = 145; //  战绳
	public static final int SPORT_TYPE_SMITH_MACHINE = 146; //  史密斯
	public static final int SPORT_TYPE_ZUMBA = 147; //  尊巴
	public static final int SPORT_TYPE_J_KENDO = 148; //  击剑
	public static final int SPORT_TYPE_SHOT_PUT = 149; //  铅球

	public static final int SPORT_TYPE_SOLID_BALL = 150; //  实心球
	public static final int SPORT_TYPE_YOYO = 151; //  YOYO
	/**
	 * 152 is the highest code declared in this class.
	 */
	public static final int SPORT_TYPE_KARTING = 152; //  KARTING

}
