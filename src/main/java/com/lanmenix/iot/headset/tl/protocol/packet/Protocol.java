package com.lanmenix.iot.headset.tl.protocol.packet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Protocol {

    // command groups
    public static final int[][] commandGroups = new int[][]{
            new int[]{261},//00h
            new int[]{262},//01h
            new int[]{263},//02h
            new int[]{264, 1025},//03h
            new int[]{265},//04h
            new int[]{1024},//05h
            new int[]{1026},//06h
            new int[]{269, 1027},//07h
            new int[]{268, 1028},//08h
            new int[]{1029},//09h
            new int[]{1030, 271},//0Ah
            new int[]{272, 1031},//0Bh
            new int[]{},//0Ch
            new int[]{1032},//0Dh
            new int[]{1033},//0Eh
            new int[]{1034, 273},//0Fh
            new int[]{},//10h
            new int[]{},//11h
            new int[]{},//12h
            new int[]{1038, 1037,
                    277, 278},//13h
            new int[]{},//14h
            new int[]{},//15h
            new int[]{517},//16h
            new int[]{},//17h
            new int[]{},//18h
            new int[]{280, 1041},//19h
            new int[]{282, 1042},//1Ah
            new int[]{},//1Bh
            new int[]{},//1Ch
            new int[]{274, 1035},//1Dh
            new int[]{286, 287, 1045},//1Eh
            new int[]{},//1Fh
            new int[]{288},//20h
            new int[]{},//21h
            new int[]{290, 1048},//22h
            new int[]{},//23h
            new int[]{},//24h
            new int[]{},//25h
            new int[]{292, 1051},//26h
            new int[]{},//27h
            new int[]{},//28h
            new int[]{},//29h
            new int[]{},//2Ah
            new int[]{},//2Bh
            new int[]{},//2Ch
            new int[]{},//2Dh
            new int[]{296, 1294},//2Eh
            new int[]{},//2Fh
            new int[]{},//30h
            new int[]{},//31h
            new int[]{},//32h
            new int[]{},//33h
            new int[]{},//34h
            new int[]{},//35h
            new int[]{300},//36h
    };

    /**
     * Read-only. Adding to it at runtime throws UnsupportedOperationException.
     */
    public static final Set<Integer> reservedIds = Collections.unmodifiableSet(new HashSet<Integer>() {{
        add(256);
        add(257);
        add(258);
        add(259);
        add(260);
        add(267);

    }});

    /**
     * Keeps bits 8 to 14 and drops the response bit, still shifted. For example, 0x8105 gives
     * 0x0100, not the row index 1.
     */
    public static int getCommandGroup(int commandId) {
        return commandId & 0x7F00;
    }
}
