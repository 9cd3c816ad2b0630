/*
 * Keeps one 3x3 float transform for 2D points, starting as the identity, and applies it to row
 * vectors [x, y, 1]. setScale and setRotation overwrite the whole matrix. The pre and post methods
 * build a scale or rotation matrix and multiply it on the left or the right of the current one, so
 * successive calls compose in order.
 */
package org.evdevel.mecha.editor;

public class Matrix3 {
	
	private float v[][] = {
			{1,0,0},
			{0,1,0},
			{0,0,1}
	};
	
	public void setScale(float x, float y){
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if(i!=j){
					v[i][j] = 0;
				}
			}
		}
		v[0][0] = x;
		v[1][1] = y;
		v[2][2] = 1;
	}
	/**
	 * Takes r in radians, unlike the degree-based pre and post rotations, and places the sine
	 * terms with the opposite signs to theirs.
	 */
	public void setRotation(float r ){
		 v[0][0] = (float) Math.cos(r); v[0][1] =-(float) Math.sin(r); v[0][2] = 0;
		 v[1][0] = (float) Math.sin(r); v[1][1] = (float) Math.cos(r) ;v[1][2] = 0;
		 v[2][0] = 0;                  v[2][1] = 0;                 v[2][2] = 1;
	}

	public void preScale(float x, float y){
		float R[][] = {
				{ x,0,0},
				{ 0,y,0},
				{ 0,0,1}
		};
		// Points are row vectors multiplied as p * v, so putting R on the left scales a point
		// before the existing transform acts on it; postScale puts R on the right, so it scales
		// after.
		v = mul(R,v);
	}
	
	public void postScale(float x, float y){
		float R[][] = {
				{ x,0,0},
				{ 0,y,0},
				{ 0,0,1}
		};
		v = mul(v, R);
	}
	
	// r is given in degrees
	public void preRotation(float r){
		double rad = Math.PI * r / 180f;
		float R[][] = new float[3][3];
		 R[0][0] = (float) Math.cos(rad); R[0][1] =(float)  Math.sin(rad); R[0][2] = 0;
		 R[1][0] = -(float) Math.sin(rad); R[1][1] = (float) Math.cos(rad) ;R[1][2] = 0;
		 R[2][0] = 0;                  R[2][1] = 0;                 R[2][2] = 1;
		v = mul(R,v);
	}
	
	// r is given in degrees
	public void postRotation(float r){
		double rad = Math.PI * r / 180f;
		float R[][] = new float[3][3];
		 R[0][0] = (float) Math.cos(rad); R[0][1] = (float) Math.sin(rad); R[0][2] = 0;
		 R[1][0] = -(float) Math.sin(rad); R[1][1] = (float) Math.cos(rad) ;R[1][2] = 0;
		 R[2][0] = 0;                  R[2][1] = 0;                 R[2][2] = 1;
		v = mul(v, R);
	}
	
	public void getMatrix3(float result[][]){
		
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				result[i][j] = v[i][j];
			}
		}
	}
	
	public static float[][] mul(float A[][], float B[][]){
		float result[][] = new float[3][3];
		
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				result[i][j] = A[i][0] * B[0][j] +A[i][1] * B[1][j] + A[i][2] * B[2][j];
			}
		}
		return  result;
	}
	
	/**
	 * Returns [x, y, 1] * v. With a scale of (2, 3), the point (4, 5) gives [8, 15, 1]. v[2][0]
	 * and v[2][1] act as a translation.
	 */
	public float[] mul(float x, float y){
		float result[][] = new float[1][3];
		
	 float [][] c = {{x,y,1}};
		for (int i = 0; i < c.length; i++) {
			for (int j = 0; j < 3; j++) {
				result[i][j] = c[i][0] * v[0][j] +c[i][1] * v[1][j] + c[i][2] * v[2][j];
			}
		}
		return result[0];
	}
}
