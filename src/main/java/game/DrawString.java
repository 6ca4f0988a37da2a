/*
 * Draws text and numbers on a MIDP Graphics from bitmap sheets that the constructor loads. Each
 * glyph is drawn by narrowing the clip to one cell, drawing the whole sheet shifted so that cell
 * lands at the pen position, and then restoring the caller's clip. drawString measures words with
 * fontWidth to wrap lines, then draws each line using the sheet geometry in size. The three
 * drawNumber methods share one layout: the position of a character in a lookup string picks its
 * cell in a horizontal strip, and a per-type width table sets the pen advance.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawString {

  /**
   * Font sheets indexed by fontType; index 2 loads the same file as index 1 and reuses fontWidth
   * row 2 and size pair 2.
   */
  public Image[] imgFont;
  /**
   * Digit strips for drawNumber, one per type; numberSize and numW are read with the same type
   * index.
   */
  public Image[] imgNumber;
  public Image[] imgNumber1;
  public Image[] imgNumber2;
  public Image[] imgNumber3;
  
  /**
   * A character's position in each lookup string is its cell in the strip, so in num1 '+' is cell
   * 0 and '5' is cell 5.
   */
  private String num0 = "0123456789-";
  private String num1 = "+123456789";
  private String num2 = "-123456789";
  
  
  /**
   * Pen advance per cell, minus the 1 pixel gap added when drawing, one row per type.
   */
  private byte[][] numW =
  {{19,19,19,19,19,19,19,19,19,19,19},
   {24,24,24,24,24,24,24,24,24,24,24},
   {21,21,21,21,21,21,21,21,21,21,21}};
  
  private byte[][] numW1 =
  {{16,16,16,16,16,16,16,16,16,16}};
  private byte[][] numW2 =
  {{16,16,16,16,16,16,16,16,16,16}};
  
  private byte[][] numW3 =
  {{21,21,21,21,21,21,21,21,21,21}};
  
  /**
   * Pairs of cell width and height per type: type 0 is 20x26, type 1 is 24x34 and type 2 is 21x28.
   */
  public final byte[] numberSize = {20, 26, 24, 34, 21, 28};
  /**
   * Only type 0 has a pair here, matching the single image in imgNumber1 and imgNumber2.
   */
  public final byte[] numberSize1 = {16, 26};
  public final byte[] numberSize2 = {16, 26};
    
  
  /**
   * Every draw method reads these arrays, so the instance must be built before any drawing.
   */
  public DrawString() {
    try {
      imgFont = new Image[3];
      imgFont[0] = Image.createImage("/res/drawstring/font0.png");
      imgFont[1] = Image.createImage("/res/drawstring/font1.png");
      imgFont[2] = Image.createImage("/res/drawstring/font1.png");
      imgNumber = new Image[3];
      imgNumber[0] = Image.createImage("/res/drawstring/number0.png");
      imgNumber[1] = Image.createImage("/res/drawstring/number1.png");
      imgNumber[2] = Image.createImage("/res/drawstring/number4.png");
      imgNumber1 = new Image[1];
      imgNumber1[0] = Image.createImage("/res/drawstring/number2.png");
      imgNumber2 = new Image[1];
      imgNumber2[0] = Image.createImage("/res/drawstring/number3.png");
    } catch (Exception e) {}
  }
  
   /**
    * Glyph widths for codes 65 to 96, one row per font type; the last six entries are 0, so those
    * glyphs advance only the 1 pixel gap.
    */
   public static final byte[][] fontWidth = { {34,27,28,29,24,23,32,28,15,21,28,24,36,31,34,25,36,28,25,26,28,30,39,33,32,29,
                                               0,0,0,0,0,0},
                                              {32,22,23,27,21,20,28,25,10,17,27,21,35,28,33,23,34,25,23,25,27,30,38,32, 30, 28,
                                               0,0,0,0,0,0},
                                              {32,22,23,27,21,20,28,25,10,17,27,21,35,28,33,23,34,25,23,25,27,30,38,32, 30, 28,
                                              0,0,0,0,0,0}
                                            };
   /**
    * Pairs of cell width and height per font type, read as size[fontType*2] and
    * size[fontType*2+1]; type 0 cells are 39x36.
    */
   public final byte[] size = {39, 36, 38, 34, 38, 34};

   /**
    * Draws word-wrapped text from the bitmap font, line by line, until the clip area is left.
    * align: 0 = left, 1 = centered in width, otherwise right-aligned to xpos.
    */
   public void drawString(String str, Graphics g, int xpos, int ypos, int fontType, int width, int align) {
    // Work on a char copy, because curly quotes are overwritten while drawing.
    char[] cr = str.toCharArray();
    int lastWordIndex = 0;
    int x = 0;
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    // Glyph index is the char code minus 65, so 'A' is glyph 0.
    int imageOffset = 65;
    boolean longline = false;

    // Each pass lays out and draws one line; the end of the body moves i to the line's break
    // point.
    for (int i = 0; i < cr.length; i++) {
      int line = 0;
      int word = 0;
      int index = i;
      int lineStartIndex = i;
      // line holds the width of the words already accepted and word holds the word being measured,
      // so the loop stops once adding that word would pass width, leaving lastWordIndex at the
      // last break.
      while (line + word <= width) {
        if (index == cr.length || cr[index] == '\n') {
          line += word;
          lastWordIndex = index;
          break;
        }
        else if (cr[index] == ' ' || cr[index] == '\u00A0') {
          line += word;
          lastWordIndex = index;
          // A space starts the next word at 5 pixels, its own width.
          word = 5;
        }
        else if (cr[index] >= imageOffset && cr[index] - imageOffset < fontWidth[fontType].length) {
          word += fontWidth[fontType][cr[index] - imageOffset] + 1;
          if (line == 0 && word > width) { //if no space fit in one line, forces to increase line
            line += word;
            lastWordIndex = index;
            longline = true;
            break;
          }
        }
        else {
          line += word;
          lastWordIndex = index;
          // Other characters, which the sheet holds no glyph for, count 3 pixels, matching the
          // gap left for them when drawing.
          word = 3;
        }
        index++;
      }

      x = (align == 0) ? xpos : (align == 1) ? xpos + ( (width - line) >> 1) : xpos - line;

      // Lines above the clip are measured and skipped but still move ypos, so later lines keep
      // their place.
      if (ypos >= clipY - size[1]) {
        for (int j = lineStartIndex; j < lastWordIndex; j++) {
          index = cr[j] - imageOffset;
          if (cr[j] > ' ' && cr[j] != '\u00A0') {
            if (index >= 0 && index < fontWidth[fontType].length) { //For Latin Characters in the sheet
              // The sheet stores 16 glyphs per column: 'R' is index 17, so column 17>>4 = 1 and
              // row 17&15 = 1, and with font 0 the sheet is drawn 39 pixels left and 36 up.
              g.clipRect(x, ypos, fontWidth[fontType][index] + 1, this.size[fontType * 2 + 1]);
              g.drawImage(imgFont[fontType], x - (index >> 4) * this.size[fontType * 2], ypos - (index & 15) * this.size[fontType * 2 + 1], Graphics.LEFT | Graphics.TOP);
              x += fontWidth[fontType][index] + 1;
            }
            // Curly quotes are drawn as an apostrophe where the sheet holds one. A sheet that
            // starts at 'A' has none, so they leave the 3 pixel gap counted when measuring.
            else if ((cr[j] == '\u2019' || cr[j] == '\u2018' || cr[j] == '\u201B') && '\'' >= imageOffset) {
              cr[j] = '\'';
              index = cr[j] - imageOffset;
              g.clipRect(x, ypos, fontWidth[fontType][index] + 1, this.size[fontType * 2 + 1]);
              g.drawImage(imgFont[fontType], x - (index >> 4) * this.size[fontType * 2], ypos - (index & 15) * this.size[fontType * 2 + 1], Graphics.LEFT | Graphics.TOP);
              x += fontWidth[fontType][index] + 1;
            }
            else
              x += 3;
          }
          else
            x += 5;

          // clipRect can only narrow the clip, so the caller's clip is restored before the next
          // glyph.
          g.setClip(clipX, clipY, clipW, clipH);
        }
      }
      g.setClip(clipX, clipY, clipW, clipH);
      ypos += this.size[fontType * 2 + 1] + 2;
      // Moving i to the break means the loop's i++ skips that space or newline. For an overlong
      // word it moves one less, so the character that overflowed starts the next line.
      i = lastWordIndex - (longline ? 1 : 0);
      longline = false;
      // Stops once the next line would start below the clip.
      if (ypos > clipY + clipH) {
        return;
      }
    }
  }
  
  
  /**
   * align 0 draws rightward from x, 2 draws leftward ending at x, and 1 centers on x; any other
   * value draws nothing. Characters not in num0 are skipped without moving the pen.
   */
  public void drawNumber(String number1, Graphics g, int x, int y, int type, int align) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    int index = 0;

    if (align == 0) {
      for (byte i = 0; i < number1.length(); i++) {
        index = num0.indexOf(number1.charAt(i));
        if (index > -1) {
          // A cell of 20x26 for type 0 shows only the digit at strip offset index times the cell
          // width.
          g.clipRect(x, y, this.numberSize[type*2], this.numberSize[type*2+1]);
          g.drawImage(imgNumber[type], x - index * this.numberSize[type*2], y,
                      Graphics.LEFT | Graphics.TOP);
          x += numW[type][index] + 1;
        }
        g.setClip(clipX, clipY, clipW, clipH);
      }
    }
    else if (align == 2) {
      // Walking from the last character keeps x as the left edge of the rightmost cell, so each
      // earlier cell is placed to its left.
      for (int i = number1.length() - 1; i >= 0; i--) {
        index = num0.indexOf(number1.charAt(i));
        if (index > -1) {
          g.clipRect(x, y, this.numberSize[type*2], this.numberSize[type*2+1]);
          g.drawImage(imgNumber[type], x - index * this.numberSize[type*2], y,
                      Graphics.LEFT | Graphics.TOP);
          if (align == 2) {
            x -= numW[type][index] + 1;
          }
        }
        g.setClip(clipX, clipY, clipW, clipH);
      }
    }
    else if (align == 1) {
      // align is reused to total the advances, so "12" at type 0 sums 20 + 20 = 40 and x moves
      // back 20.
      align = 0;
      for (byte i = 0; i < number1.length(); i++) {
        index = num0.indexOf(number1.charAt(i));
        if (index > -1) {
          align += numW[type][index] + 1;
        }
      }
      x -= align >> 1;
      for (byte i = 0; i < number1.length(); i++) {
        index = num0.indexOf(number1.charAt(i));
        if (index > -1) {
          g.clipRect(x, y, this.numberSize[type*2], this.numberSize[type*2+1]);
          g.drawImage(imgNumber[type], x - index * this.numberSize[type*2], y,
                      Graphics.LEFT | Graphics.TOP);
          x += numW[type][index] + 1;
        }
        g.setClip(clipX, clipY, clipW, clipH);
      }
    }
    g.setClip(clipX, clipY, clipW, clipH);
  }
  
  
  
  /**
   * Same layout as drawNumber over the num1 strip, and only type 0 exists. A '0' is not found in
   * num1, so it is skipped like any unknown character.
   */
  public void drawNumber1(String number1, Graphics g, int x, int y, int type, int align) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    int index = 0;

    if (align == 0) {
      for (byte i = 0; i < number1.length(); i++) {
        index = num1.indexOf(number1.charAt(i));
        if (index > -1) {
          g.clipRect(x, y, this.numberSize1[type*2], this.numberSize1[type*2+1]);
          g.drawImage(imgNumber1[type], x - index * this.numberSize1[type*2], y,
                      Graphics.LEFT | Graphics.TOP);
          x += numW1[type][index] + 1;
        }
        g.setClip(clipX, clipY, clipW, clipH);
      }
    }
    else if (align == 2) {
      for (int i = number1.length() - 1; i >= 0; i--) {
        index = num1.indexOf(number1.charAt(i));
        if (index > -1) {
          g.clipRect(x, y, this.numberSize1[type*2], this.numberSize1[type*2+1]);
          g.drawImage(imgNumber1[type], x - index * this.numberSize1[type*2], y,
                      Graphics.LEFT | Graphics.TOP);
          if (align == 2) {
            x -= numW1[type][index] + 1;
          }
        }
        g.setClip(clipX, clipY, clipW, clipH);
      }
    }
    else if (align == 1) {
      align = 0;
      for (byte i = 0; i < number1.length(); i++) {
        index = num1.indexOf(number1.charAt(i));
        if (index > -1) {
          align += numW1[type][index] + 1;
        }
      }
      // Half the summed advance, for example 17 + 17 = 34 for two digits, gives a shift of 17.
      x -= align >> 1;
      for (byte i = 0; i < number1.length(); i++) {
        index = num1.indexOf(number1.charAt(i));
        if (index > -1) {
          g.clipRect(x, y, this.numberSize1[type*2], this.numberSize1[type*2+1]);
          g.drawImage(imgNumber1[type], x - index * this.numberSize1[type*2], y,
                      Graphics.LEFT | Graphics.TOP);
          x += numW1[type][index] + 1;
        }
        g.setClip(clipX, clipY, clipW, clipH);
      }
    }
    g.setClip(clipX, clipY, clipW, clipH);
  }
  /**
   * Same layout over the num2 strip, whose cell 0 is '-'; only type 0 exists, and a '0' is
   * skipped.
   */
  public void drawNumber2(String number1, Graphics g, int x, int y, int type, int align) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    int index = 0;

    if (align == 0) {
      for (byte i = 0; i < number1.length(); i++) {
        index = num2.indexOf(number1.charAt(i));
        if (index > -1) {
          g.clipRect(x, y, this.numberSize2[type*2], this.numberSize2[type*2+1]);
          g.drawImage(imgNumber2[type], x - index * this.numberSize2[type*2], y,
                      Graphics.LEFT | Graphics.TOP);
          x += numW2[type][index] + 1;
        }
        g.setClip(clipX, clipY, clipW, clipH);
      }
    }
    else if (align == 2) {
      for (int i = number1.length() - 1; i >= 0; i--) {
        index = num2.indexOf(number1.charAt(i));
        if (index > -1) {
          g.clipRect(x, y, this.numberSize2[type*2], this.numberSize2[type*2+1]);
          g.drawImage(imgNumber2[type], x - index * this.numberSize2[type*2], y,
                      Graphics.LEFT | Graphics.TOP);
          if (align == 2) {
            x -= numW2[type][index] + 1;
          }
        }
        g.setClip(clipX, clipY, clipW, clipH);
      }
    }
    else if (align == 1) {
      align = 0;
      for (byte i = 0; i < number1.length(); i++) {
        index = num2.indexOf(number1.charAt(i));
        if (index > -1) {
          align += numW2[type][index] + 1;
        }
      }
      x -= align >> 1;
      for (byte i = 0; i < number1.length(); i++) {
        index = num2.indexOf(number1.charAt(i));
        if (index > -1) {
          g.clipRect(x, y, this.numberSize2[type*2], this.numberSize2[type*2+1]);
          g.drawImage(imgNumber2[type], x - index * this.numberSize2[type*2], y,
                      Graphics.LEFT | Graphics.TOP);
          x += numW2[type][index] + 1;
        }
        g.setClip(clipX, clipY, clipW, clipH);
      }
    }
    // Restores the caller's clip after the whole number is drawn, whichever align branch ran.
    g.setClip(clipX, clipY, clipW, clipH);
  }



}
