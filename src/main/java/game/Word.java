/*
 * Keeps one word's text, position, state and type, and moves it down the screen each time wordRun
 * is called. The sine table is fixed point, scaled by 2^14, so shifting sin(90) right by 14 gives
 * exactly 1 per unit of speed. Only states 0, 1 and 2 move the word, at a speed chosen from the
 * map number.
 */
package game;

import java.util.Random;

public class Word {

	Random rand = new Random();
	int x;
	int y;
	int index;
	int state;
	int type;
	String str;

	public Word(String str, int x, int y, int state, int type) {
		this.str =str;
		this.x = x;
		this.y = y;
		this.type = type;
		this.state = state;
	}
	
	// Sine of 0..90 degrees in fixed point, scaled by 2^14
	public static final short[] sinValue={
		0, 286, 572, 857, 1143, 1428, 1713, 1997, 2280, 2563, 2845, 3126, 3406,
		3686, 3964, 4240, 4516, 4790, 5063, 5334, 5604, 5872, 6138, 6402, 6664,
		6924, 7182, 7438, 7692, 7943, 8192, 8438, 8682, 8923, 9162, 9397, 9630,
		9860, 10087, 10311, 10531, 10749, 10963, 11174, 11381, 11585, 11786,
		11982, 12176, 12365, 12551, 12733, 12911, 13085, 13255, 13421, 13583,
		13741, 13894, 14044, 14189, 14330, 14466, 14598, 14726, 14849, 14968,
		15082, 15191, 15296, 15396, 15491, 15582, 15668, 15749, 15826, 15897,
		15964, 16026, 16083, 16135, 16182, 16225, 16262, 16294, 16322, 16344,
		16362, 16374, 16382, 16384
	};
	
	// Fixed-point sine of an angle in degrees, using quadrant symmetry of the table
	public static final int sin(int angle){	
		// A negative angle is folded into 1..360: -90 % 360 + 360 = 270, which gives -sinValue[90]
		// = -16384, and -360 becomes 360.
		if(angle<0){
			angle=(angle%360)+360;
		}else if(angle>360){
			// 360 itself is kept and falls to the last branch, which reads -sinValue[0], which is
			// 0.
			angle=angle%360;
		}
		// Each quadrant reflects into the 0..90 table: 120 reads sinValue[60], 200 reads
		// -sinValue[20], and 300 reads -sinValue[60].
		if(angle<91){
			return sinValue[angle];
		}else if(angle<181){
			return sinValue[180-angle];
		}else if(angle<271){
			return -sinValue[angle-180];
		}
		return -sinValue[360-angle];
	}

	public void wordRun(int map, int score) {
		// Maps 0 to 19 and every other map, negative included, take the same steps, and a negative
		// map counts as below 5.
		switch (map) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			switch (this.state) {
			case 0:
				if(map < 5){
					// Multiplication binds before the shift, so 1*16384 >> 14 adds 1; the other
					// branches add 2 and 3 pixels per call for maps 5 to 14 and 15 up.
					this.y += 1*sin(90) >> 14;
				}else if(map < 15){
					this.y += 2*sin(90) >> 14;
				}else if(map >= 15){
					this.y += 3*sin(90) >> 14;
				}
				// The state is set to 0, which moves the same way.
				if(this.y > 360 ){
					this.state = 0;
				}
				break;
			case 1:
				if(map < 5){
					this.y += 1*sin(90) >> 14;
				}else if(map < 15){
					this.y += 2*sin(90) >> 14;
				}else if(map >= 15){
					this.y += 3*sin(90) >> 14;
				}
				if(this.y > 360 ){
					this.state = 0;
				}
				break;
			case 2:
				if(map < 5){
					this.y += 1*sin(90) >> 14;
				}else if(map < 15){
					this.y += 2*sin(90) >> 14;
				}else if(map >= 15){
					this.y += 3*sin(90) >> 14;
				}
				if(this.y > 360 ){
					this.state = 0;
				}
				break;
			}
			break;
		default:
			switch (this.state) {
			case 0:
				if(map < 5){
					this.y += 1*sin(90) >> 14;
				}else if(map < 15){
					this.y += 2*sin(90) >> 14;
				}else if(map >= 15){
					this.y += 3*sin(90) >> 14;
				}
				if(this.y > 360 ){
					this.state = 0;
				}
				break;
			case 1:
				if(map < 5){
					this.y += 1*sin(90) >> 14;
				}else if(map < 15){
					this.y += 2*sin(90) >> 14;
				}else if(map >= 15){
					this.y += 3*sin(90) >> 14;
				}
				if(this.y > 360 ){
					this.state = 0;
				}
				break;
			case 2:
				if(map < 5){
					this.y += 1*sin(90) >> 14;
				}else if(map < 15){
					this.y += 2*sin(90) >> 14;
				}else if(map >= 15){
					this.y += 3*sin(90) >> 14;
				}
				if(this.y > 360 ){
					this.state = 0;
				}
				if(this.y > 360 ){
					this.state = 0;
				}
				break;
			}
			break;

		}
	}
}
