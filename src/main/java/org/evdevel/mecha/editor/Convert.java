package org.evdevel.mecha.editor;

public class Convert {
	/**
	 * 将一个字节数组从index开始的4个字节转换为整型
	 * 
	 * @param src
	 *            源字节数组
	 * @return  返回的整型
	 */
	public static int toInt(byte[] src, int index) {
		int rss = 0;
		for (int i = index; i < (index+4) && i < src.length; i++) 
			rss += (0x00 << 24)|((src[i] & 0xff) << ((3 - (i - index)) * 8));			
		return rss;
	}
	/**
	 * 将一个整型转换为一个字节数组
	 * @param src
	 *            源数据
	 * @return  返回的字节数组
	 */
	public static byte[] toBytes(int src) {
		byte[] rs = new byte[4];
		for (int i = 0; i < 4; i++) {
			rs[i] = (byte) ((src >>> ((3 - i) * 8)) & 0xff);
		}
		return rs;
	}
	
	/**
	 * 将一个字节数组从index开始的2个字节转换为短整型
	 * @param src
	 *            源字节数组
	 * @return 返回的短整型
	 */
	public static short toShort(byte[] src, int index) {
		short rs = 0;
		for (int i = index; i < (index+2) && i < src.length; i++) {
			rs += ((src[i] & 0xff) << ((1 - (i - index)) * 8));
		}
		return rs;
	}
	/**
	 * 将一个短整型转换为字节数组
	 * @param src
	 *            源数据
	 * @return  返回的字节数组
	 */	
	public static byte[] toBytes(short src) {
		byte[] rs = new byte[2];
		for (int i = 0; i < 2; i++) {
			rs[i] = (byte) ((src >>> ((1 - i) * 8)) & 0xff);
		}
		return rs;
	}
	/**
	 * 返回一个大于等于v的最小2的n次方数
	 * @param v
	 */
	public static int minPow2(int v){
		int rs = v;
		if(rs != 0 && (rs - 1 & rs) != 0){
			rs = 1;
			while(v > 0){
				rs <<= 1;
				v >>>= 1;
			}
		}
		return rs;
	}	
}
