/*
 * Holds the eight-byte header of a network packet: four one-byte fields (a command and three
 * parameters) followed by a four-byte packet size. send packs the fields into that layout and
 * passes the bytes to ClientConnection.sendHeader, while recv fills them back from a stream in the
 * same order, so the two stay byte-compatible.
 */
package cypher;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * DataHeader
 * <p/>
 * Header For Network Data Packet
 */

public class DataHeader {
  byte Command, Param1, Param2, Param3;
  int PacketSize;

  /**
   * Each int is narrowed to its low byte, so 300 is stored as 44.
   */
  public DataHeader(int Command_, int Param1_, int Param2_, int Param3_, int PacketSize_) {
    Command = (byte) Command_;
    Param1 = (byte) Param1_;
    Param2 = (byte) Param2_;
    Param3 = (byte) Param3_;
    PacketSize = PacketSize_;
  }

  public DataHeader() {
    Command = 0;
    Param1 = 0;
    Param2 = 0;
    Param3 = 0;
    PacketSize = 0;
  }

  /**
   * send
   * <p/>
   * Send Datagram Header
   */

  public void send() throws IOException {
    byte[] HeaderBytes = new byte[8];
    HeaderBytes[0] = Command;
    HeaderBytes[1] = Param1;
    HeaderBytes[2] = Param2;
    HeaderBytes[3] = Param3;
    // Writes the size big-endian, so 70000 gives the bytes 0, 1, 17, 112; a negative size is sent
    // as zero.
    if (PacketSize >= 0) {
      HeaderBytes[4] = (byte) (PacketSize / 16777216 % 256);
      HeaderBytes[5] = (byte) (PacketSize / 65536 % 256);
      HeaderBytes[6] = (byte) (PacketSize / 256 % 256);
      HeaderBytes[7] = (byte) (PacketSize % 256);
    } else {
      HeaderBytes[4] = 0;
      HeaderBytes[5] = 0;
      HeaderBytes[6] = 0;
      HeaderBytes[7] = 0;
    }

    ClientConnection.sendHeader(HeaderBytes);
  }

  /**
   * recv
   * <p/>
   * Receive Datagram Header
   */

  public void recv(DataInputStream inStream) throws IOException {
    // Fields are cleared first so that a null stream leaves a zeroed header rather than the
    // previous values.
    Command = 0;
    Param1 = 0;
    Param2 = 0;
    Param3 = 0;
    PacketSize = 0;

    if (inStream == null) {
      Cypher.DEBUG(2, "DataHeader.recv: inStream is null");
      return;
    }

    Command = inStream.readByte();
    Param1 = inStream.readByte();
    Param2 = inStream.readByte();
    Param3 = inStream.readByte();
    // readInt reads four bytes big-endian, matching the order send writes; a stream that ends
    // early throws EOFException with only some fields replaced.
    PacketSize = inStream.readInt();
  }

  /**
   * Getters
   */

  public int getCommand() {
    // The stored byte is sign-extended, so a command sent as 200 comes back as -56.
    return Command;
  }

  public int getParam1() {
    return Param1;
  }

  public int getParam2() {
    return Param2;
  }

  public int getParam3() {
    return Param3;
  }

  public int getPacketSize() {
    return PacketSize;
  }

  /**
   * Setters
   */

  public void setCommand(int Command_) {
    Command = (byte) Command_;
  }

  public void setParam1(int Param1_) {
    Param1 = (byte) Param1_;
  }

  public void setParam2(int Param2_) {
    Param2 = (byte) Param2_;
  }

  public void setParam3(int Param3_) {
    Param3 = (byte) Param3_;
  }

  public void setPacketSize(int PacketSize_) {
    PacketSize = PacketSize_;
  }

}

/* End Class */
