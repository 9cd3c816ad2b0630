/*
 * Reads fixed-size binary values from a wrapped stream. Each int or short is read as a whole block
 * of 4 or 2 bytes and passed to Convert for decoding, and the array variants repeat the single
 * reads in order.
 */
package org.evdevel.mecha.editor;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Reader {

	private DataInputStream inputStream;
	
	public Reader(InputStream inputStream) {
		this.inputStream = new DataInputStream(inputStream);
	}
	
	public int readInt() throws IOException{
		byte[] bytes = new byte[4];
		// readFully blocks until all 4 bytes arrive and throws EOFException if the stream ends
		// first, so a partial value is never returned.
		inputStream.readFully(bytes);
		return Convert.toInt(bytes, 0);
	}
	
	public int[] readInt(int count) throws IOException {
		int[] ints = new int[count];
		for(int i = 0;i<count;i++)
			ints[i] = this.readInt();
		return ints;
	}
	
	public short[] readShort(int count) throws IOException {
		short[] shorts = new short[count];
		for(int i = 0;i<count;i++)
			shorts[i] = this.readShort();
		return shorts;
	}
	public short[][] readShort(int countw,int counth) throws IOException {
		// Fills the array row by row, so for (3, 2) the six shorts become [2][3] with row 0 read
		// first.
		short[][] shorts = new short[counth][countw];
		for(int i=0;i<counth;i++){
			for(int j=0;j<countw;j++){
				shorts[i][j]=this.readShort();
			}
		}
			
		return shorts;
	}
	public int[][] readInt(int countw,int counth) throws IOException {
		int[][] ints = new int[counth][countw];
		for(int i=0;i<counth;i++){
			for(int j=0;j<countw;j++){
				ints[i][j]=this.readInt();
			}
		}
			
		return ints;
	}
	public short readShort() throws IOException{
		byte[] bytes = new byte[2];
		inputStream.readFully(bytes);
		return Convert.toShort(bytes, 0);
	}
	
	public byte read() throws IOException{
		byte[] bytes = new byte[1];
		inputStream.readFully(bytes);
		return bytes[0];
	}
	public int read(byte[] buf) throws IOException{
		// Unlike the typed reads, this may fill only part of buf and returns -1 at end of stream,
		// so callers must check the count.
		return inputStream.read(buf);
	}
	
	public void close() throws IOException{
		inputStream.close();
	}

	public int available() throws IOException {
		return inputStream.available();
	}
}
