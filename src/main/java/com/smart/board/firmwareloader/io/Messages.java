/*
 * Fixed byte sequences exchanged with the device: commands written to it and replies compared
 * against what is read. Each constant wraps its array, and getMessage returns that same array
 * rather than a copy, so changing it affects every later user. Several constants hold identical
 * bytes, so bytes that have been read cannot tell them apart; only the constant the caller picked
 * does.
 */
package com.smart.board.firmwareloader.io;

public enum Messages {
    
    ARE_YOU_THERE(new byte[] {'\\'}),
    I_AM_HERE(new byte[] {'?','\r','\n','>'}),
    GET_CU_FIRMWARE_VERSION(new byte[] {'0', 'r'}),
    GET_RM_FIRMWARE_VERSION(new byte[] {'F', 'F', 'r'}),
    KEEP_ALIVE_REQ(new byte[] {'#'}),
    KEEP_ALIVE_RESP(new byte[] {'?'}),
    CU_SET_FIRMWARE_UPLOAD_SND(new byte[] {'3', '0', ',', '3', '0', ',', '3', '0', ',', '0', 'z'}),
    /**
     * The reply equals the command without its first two characters, plus one trailing byte: 21
     * here and 22 in the _V2 form. These are the same values as XMODEM_NAK and XMODEM_NAK_V2.
     */
    CU_SET_FIRMWARE_UPLOAD_REC(new byte[] {',', '3', '0', ',', '3', '0', ',', '0', 'z', 21 }),
    CU_SET_FIRMWARE_UPLOAD_REC_V2(new byte[] {',', '3', '0', ',', '3', '0', ',', '0', 'z', 22 }),
    CU_FIRMWARE_UPLOAD_DONE_REC(new byte[] {'C', 'L', 'P', ' ', 'S', 't', 'a', 'r', 't', '.', '\r', '\n', '>'}),
    CU_FIRMWARE_UPLOAD_DONE_SND(new byte[] {'3', '0', ',', '3', '0', ',', '3', '0', ',', '1', 'z'}),
    CU_FIRMWARE_UPLOAD_CONFIRM_SND(new byte[] {',', '3', '0', ',', '3', '0', ',', '1', 'z', '\r', '\n', '>'}),
    XMODEM_EOT(new byte[] {4}), //end of transmission
    XMODEM_ACK(new byte[] {6}), //acknowledge
    XMODEM_NAK(new byte[] {21}), //Negative Acknowledge
    XMODEM_NAK_V2(new byte[] {22}),
    /**
     * Each of these two-byte forms is 127 followed by the plain NAK value.
     */
    XMODEM_NAK_ENHANCED(new byte[] {127, 21}), //Negative Acknowledge
    XMODEM_NAK_ENHANCED_V2(new byte[] {127, 22}), //Negative Acknowledge
    RM_ESCAPE(new byte[] {11}),
    RM_MODE_RESP_ESCAPE(new byte[] {'C', 'P', 'r', 'e', 's', 's', ' ', 'b', 's', ' ', '2', 'x', ' ', 't', 'o', ' ', 'e', 'x', 'i', 't'}),
    RM_MODE_1(new byte[] {'3', '0', ',', '3', '0', ',', '3', '0', ',', '0', 'z'}),
    /**
     * Holds the same bytes as RM_MODE_1 and CU_SET_FIRMWARE_UPLOAD_SND.
     */
    RM_MODE_1_RESP_PARTIAL(new byte[] {'3', '0', ',', '3', '0', ',', '3', '0', ',', '0', 'z'}),
    RM_MODE_1_RESP(new byte[] {',', '3', '0', ',', '3', '0', ',', '0', 'z'}),    
    RM_DOUBLE_BACKSPACE(new byte[] {8, 8}),
    RM_MODE_1_EXIT_RESP(new byte[] {'C', 'L', 'P', ' ', 'C', 'o', 'm', ' ', 'I', 'n', 't', '.', '\r', '\n', '>'}),
    RM_SET_PASS_THROUGH_MODE(new byte[] {7}),
    RM_FIRMWARE_UPLOAD_DONE_REC(new byte[] {'R', 'L', 'P', ' ', 'C', 'o', 'm', 'm', 'a', 'n', 'd', ' ', 'I', 'n', 't', '.', '\r', '\n', '>'}),
    /**
     * Holds the same bytes as RM_DOUBLE_BACKSPACE.
     */
    RM_FIRMWARE_UPLOAD_DONE_SND(new byte[] {8, 8}), //Double backspace
    RM_FIRMWARE_UPLOAD_CONFIRM_REC(new byte[] {'C', 'L', 'P', ' ', 'C', 'o', 'm', ' ', 'I', 'n', 't', '.', '\r', '\n', '>'}),
    /**
     * This is RM_MODE_RESP_ESCAPE followed by "\r\n", so a non-exact IOUtil.messageMatches treats
     * the two as matching.
     */
    RM_MODE_3_RESP(new byte[] {'C', 'P', 'r', 'e', 's', 's', ' ', 'b', 's', ' ', '2', 'x', ' ', 't', 'o', ' ', 'e', 'x', 'i', 't', '\r', '\n'}),
    RM_FIRMWARE_FINISH(new byte[] {'3', '0', ',', '3', '0', ',', '3', '0', ',', '1', 'z'}),
    RM_FIRMWARE_FINISH_RESP(new byte[] {',', '3', '0', ',', '3', '0', ',', '1', 'z', '\r', '\n', '>'}),
    /**
     * Holds the same bytes as RM_MODE_1_EXIT_RESP and RM_FIRMWARE_UPLOAD_CONFIRM_REC.
     */
    RM_FIRMWARE_DONE(new byte[] {'C', 'L', 'P', ' ', 'C', 'o', 'm', ' ', 'I', 'n', 't', '.', '\r', '\n', '>'}),
    RM_ALREADY_IN_FIRMWARE_MODE(new byte [] {'\r', '\n'})
    ;
    
    private byte[] message;
    
    Messages(byte[] message){
        this.message = message;
    }

    public byte[] getMessage() {
        return message;
    }
}
