package com.smart.board.firmwareloader.io.xmodem;

/**
 * One 132-byte frame: SOH, block number, its complement, 128 payload bytes and an 8-bit checksum.
 */
public class XModemPacket {

    /* Start of Header */
    private final byte SOH = 0x01;
    /* Block number*/
    private byte blk = 0x01;
    /* Complement of block number*/
    private byte blkComplement;
    /* Checksum */
    private byte checksum;
    /* the payload of the body */
    private byte[] payload;

    /**
     * @return the blk
     */
    public byte getBlk() {
        return blk;
    }

    /**
     * @param blk the blk to set
     */
    public void setBlk(byte blk) {
        this.blk = blk;
        // Setting the block always refreshes the complement, so the two fields cannot disagree.
        setBlkComplement(calculateBlkComplement(this.blk));
    }

    /**
     * @return the blkComplement
     */
    public byte getBlkComplement() {
        return blkComplement;
    }

    /**
     * @param blkComplement the blkComplement to set
     */
    private void setBlkComplement(byte blkComplement) {
        this.blkComplement = blkComplement;
    }

    /**
     * @return the checksum
     */
    public byte getChecksum() {
        return checksum;
    }

    /**
     * @param checksum the checksum to set
     */
    private void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    /**
     * @return the payload
     */
    public byte[] getPayload() {
        return payload;
    }

    /**
     * @param payload the payload to set
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
        // The checksum is computed when the array is set; changing the array's contents afterwards
        // leaves the checksum stale.
        setChecksum(calculateChecksum(this.payload));
    }

    private byte calculateChecksum(byte[] payload) {
        int sum = 0; 
        for ( byte b : payload){
            sum +=b;
        }
        // Signed bytes are summed and only the low 8 bits are kept, e.g. 0x7F + 0x02 = 129, giving
        // 0x81.
        return (byte) (sum & 0xFF);
    }
    
    protected byte calculateBlkComplement(byte blk){
       // 0xFF minus the block, kept to 8 bits: block 0x01 gives 0xFE, block 0xFF gives 0x00.
       return (byte)((0xFF-blk) & 0xFF);
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[132];
        bytes[0] = SOH;
        bytes[1] = blk;
        bytes[2] = blkComplement;
        // The payload must hold at least 128 bytes or arraycopy throws; bytes past 128 are not
        // sent.
        System.arraycopy(payload, 0, bytes, 3, 128);
        bytes[131] = checksum;
        return bytes;

    }
}
