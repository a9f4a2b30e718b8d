package com.smart.board.firmwareloader.io.xmodem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Splits a file into 128-byte frames numbered from 1; iteration walks the list from the latest
 * split.
 */
public class XModemPackets implements Iterable<XModemPacket>{

    private List<XModemPacket> packets = new ArrayList();
    /* Block number of the 1st packet*/
    private byte currentBlk = 0x01;
    private File file;

    public XModemPackets() {
    }
    public XModemPackets(File file) throws FileNotFoundException, IOException{
        setFile(file);
    }

    /**
     * @return the file
     */
    public File getFile() {
        return file;
    }

    /**
     * @param file the file to set
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public void setFile(File file) throws FileNotFoundException, IOException{
        this.file = file;
        // Each split replaces the packet list and numbers its packets from block 1 again.
        currentBlk = 0x01;
        List<XModemPacket> splitFileIntoPackets = splitFileIntoPackets(file);
        System.out.println("Split the file "+file.getName()+"into "+splitFileIntoPackets.size()+ " packets");
    }

    /**
     * @return the packets
     */
    public List<XModemPacket> getPackets() {
        return packets;
    }

    /**
     * Advances and returns currentBlk; the byte cast makes 0xFF roll over to 0x00, so numbers run
     * 1..0xFF, 0x00, 0x01...
     */
    private byte incrementBlk() {
        /* blk starts at 1 and when it reaches 255 resets to 0*/
        if (currentBlk == 255) {
            currentBlk = 0;

        } else {
            currentBlk = (byte) (currentBlk + 0x01);
        }
        return currentBlk;
    }
    
    private List<XModemPacket> splitFileIntoPackets(File file) throws FileNotFoundException, IOException {
        BufferedInputStream in = null;
        packets = new ArrayList();
        
        try {
            //initialise the inputfilestream
            in = new BufferedInputStream(new FileInputStream(file));
            // The loop runs while available() reports bytes, so an empty file yields no packets.
            while (in.available() > 0) {
                XModemPacket packet = new XModemPacket();
                // The packet takes the current number before it advances, so the first packet is
                // block 1.
                packet.setBlk(currentBlk);
                currentBlk = incrementBlk();
                
                // A fresh zeroed array for each packet, so packets never share a buffer.
                byte[] buff = new byte[128];
                int offset = 0;
                int numRead = 0;
                // read may return fewer bytes than asked; keep reading until 128 bytes are filled
                // or read returns -1 at end of stream.
                while (offset < buff.length && (numRead=in.read(buff, offset, buff.length-offset)) >= 0) {
                    offset += numRead;
                }
                
                //If the end of the file is reached the rest of the last packet stays padded with 0x00's
                packet.setPayload(buff);
                packets.add(packet);
            }
        } finally {
            // A failed close is only printed, so packets already read are still returned.
            if(null != in){
                try{
                    in.close();
                }catch(IOException e){
                    System.out.println("Could not close file:" + e.getMessage());
                }
            }
        }
        return packets;
    }
    
    @Override
    public Iterator<XModemPacket> iterator() {
        return this.packets.iterator();
    }
    
 }
