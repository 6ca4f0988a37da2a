package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A tappable box, drawn either from two images (up and pressed) or as a plain coloured box with
 * a name. buttonState is 0 while up and 1 while pressed.
 */
public class Button {

    int x;
    int y;
    int width;
    int height;
    String name;
    int nameX;
    int nameY;
    int nameColor;
    int buttonColor[] = new int[2];
    Image imgButton[];
    int buttonState;
    boolean isMovable;
    int touchY;

    /**
     * Loads the up and pressed images; the button takes its size from the first.
     */
    public Button(int x, int y, String img0, String img1) {
        this.x = x;
        this.y = y;
        imgButton = new Image[2];
        try {
            imgButton[0] = Image.createImage(img0);
            imgButton[1] = Image.createImage(img1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        width = imgButton[0].getWidth();
        height = imgButton[0].getHeight();
    }

    public Button(int x, int y, int width, int height, int color0, int color1) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        buttonColor[0] = color0;
        buttonColor[1] = color1;
    }

    public void setXY(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setMovable(boolean isMovable) {
        this.isMovable = isMovable;
    }

    private boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /**
     * A touch inside presses the button. A movable one records the touch's y, from which a drag
     * is measured.
     */
    public boolean isPressed(int px, int py) {
        if (!contains(px, py)) {
            return false;
        }
        buttonState = 1;
        if (isMovable) {
            touchY = py;
        }
        return true;
    }

    /**
     * True when the button was pressed and the release lands inside it. The button is up after
     * any release.
     */
    public boolean isReleased(int px, int py) {
        boolean result = buttonState == 1 && contains(px, py);
        buttonState = 0;
        return result;
    }

    public void paint(Graphics g) {
        if (imgButton != null) {
            g.drawImage(imgButton[buttonState], x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        g.setColor(buttonColor[buttonState]);
        g.fillRect(x, y, width, height);
        if (name != null) {
            g.setColor(nameColor);
            g.drawString(name, nameX, nameY, Graphics.TOP | Graphics.LEFT);
        }
    }
}
