/*
 * Draws a full-screen menu whose content depends on StateLoader's saved value: while it is 0 it
 * shows Unlock and Back with a highlight bar on the selected row, otherwise an "(Unlocked)" label
 * above a highlighted Back. keyPressed keeps selectedRow at 1 or 2 and repaints, and paint uses
 * selectedRow and rowIndex to place the bar and pick each row's text color. FIRE opens UnlockForm,
 * with this canvas stored as the screen to go back to, or shows MainMenu.
 */
package ixrivex.main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MainMenuCanvas extends Canvas {

    /**
     * Read once in the constructor after full-screen mode is requested, and shared by every
     * instance through static fields.
     */
    private static int screenWidth;
    private static int screenHeight;
    private Font tempFont;
    private int lineHeight;
    private Font titleFont, itemFont;

    /**
     * Keeps track of the row_i displayed row
     */
    private int rowIndex = 1;

    /**
     * Keeps track of the row_i selected row
     */
    private int selectedRow = 2;

    /**
     * Keeps track of game actions (keys)
     */
    private int lastAction = 0;

    private static MainMenuCanvas instance;

    public static MainMenuCanvas getInstance() {
        if (instance == null) {
            instance = new MainMenuCanvas();
        }

        return instance;
    }

    public MainMenuCanvas() {
        instance = this;

        setFullScreenMode(true);

        screenWidth = getWidth();
        screenHeight = getHeight();

        titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        itemFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    /**
     * Paints the canvas
     */
    protected final void paint(Graphics g) {

        // The line height comes from the Graphics font in use before any font is set here, so rows
        // are spaced by that font's height, not by itemFont's.
        tempFont = g.getFont();
        lineHeight = tempFont.getHeight();

        // Drawing Background
        g.setColor(0x00FFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0x000000FF);
        g.setFont(titleFont);
        tempFont = g.getFont();
        // Each text is centered with x = (screenWidth - stringWidth) / 2, a pattern repeated for
        // every string below.
        g.drawString("SMS Me & You v2.2", (screenWidth - tempFont.stringWidth("SMS Me & You v2.2")) / 2, 0, Graphics.TOP | Graphics.LEFT);

        // A saved value of 0 selects the two-row layout with a movable selection; any other value
        // shows the fixed unlocked layout.
        if (StateLoader.getInstance().getSavedValue() == 0) {

            g.setFont(itemFont);
            g.setColor(0x0099);
            tempFont = g.getFont();

            //Selected Item
            g.fillRect(0, (screenHeight / 2) - (selectedRow * lineHeight), screenWidth, lineHeight + 2);

            // Rows are placed upward from the middle at y = screenHeight/2 - rowIndex*lineHeight +
            // 2, so row 2 is drawn above row 1; with height 160 and lineHeight 14, Unlock is at y
            // 68, Back at y 54, and the bar for selectedRow 2 covers y 52 to 67.
            if (rowIndex==selectedRow)g.setColor(0x00FFFFFF);
            else g.setColor(0x00000000);
            g.drawString("Unlock", (screenWidth - tempFont.stringWidth("Unlock")) / 2, (screenHeight / 2) - (rowIndex * lineHeight) + 2, Graphics.TOP | Graphics.LEFT);

            // Moves on to row 2 for Back; the increment is undone at the end of paint.
            rowIndex++;
            if (rowIndex==selectedRow)g.setColor(0x00FFFFFF);
            else g.setColor(0x00000000);
            g.drawString("Back", (screenWidth - tempFont.stringWidth("Back")) / 2, (screenHeight / 2) - (rowIndex * lineHeight) + 2, Graphics.TOP | Graphics.LEFT);
        } else {
            // This branch ignores selectedRow and always highlights Back, one line above the
            // middle.
            g.setColor(0x000F9000);
            g.setFont(itemFont);
            tempFont = g.getFont();
            //Selected Item
            g.fillRect(((screenWidth - tempFont.stringWidth("Back")) / 2) - 2, (screenHeight / 2) - (lineHeight), tempFont.stringWidth("Back") + 2, lineHeight + 2);

            // lineHeight << 1 is twice the line height, so "(Unlocked)" sits one row above Back.
            g.drawString("(Unlocked)", (screenWidth - tempFont.stringWidth("(Unlocked)")) / 2, (screenHeight / 2) - (lineHeight << 1) + 2, Graphics.TOP | Graphics.LEFT);
            g.setColor(0x00FFFFFF);
            g.drawString("Back", (screenWidth - tempFont.stringWidth("Back")) / 2, (screenHeight / 2) - (lineHeight) + 2, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(0x00000000);
        g.setFont(itemFont);
        tempFont = g.getFont();
        g.drawString("www.vendorsite.example", (screenWidth - tempFont.stringWidth("www.vendorsite.example")) / 2, (screenHeight) - (lineHeight << 1), Graphics.TOP | Graphics.LEFT);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        tempFont = g.getFont();
        g.drawString("Copyright \u00a9 2008", (screenWidth - tempFont.stringWidth("Copyright \u00a9 2008")) / 2, (screenHeight) - (lineHeight), Graphics.TOP | Graphics.LEFT);

        // paint increments rowIndex in the locked layout, so without this reset each repaint would
        // draw the rows one line higher than the last.
        rowIndex = 1;
    }

    /**
     * Moves the selection and opens the selected entry
     */
    // called when a key is pressed.
    protected final void keyPressed(int keyCode) {
        // UP only raises selectedRow from 1 to 2 and DOWN only lowers it from 2 to 1, so it stays
        // within 1..2 and repaint is asked for only when it changes.
        lastAction = getGameAction(keyCode);
        if (lastAction == Canvas.UP) {
            if (selectedRow <= 1) {
                selectedRow++;
                repaint();
            }
        }
        if (lastAction == Canvas.DOWN) {
            if (selectedRow >= 2) {
                selectedRow--;
                repaint();
            }
        }
        if (lastAction == Canvas.FIRE) {
            // While locked, row 1 opens UnlockForm and row 2 shows MainMenu; once unlocked, FIRE
            // shows MainMenu whatever selectedRow holds.
            if (StateLoader.getInstance().getSavedValue() == 0) {
                switch (selectedRow) {

                    case 1: {
                        UnlockForm UF = UnlockForm.getInstance();
                        // UnlockForm's Back command shows previous, so this sets the screen it
                        // returns to.
                        UF.previous=this;
                        SMSMidlet.getMidlet().showScreen(UnlockForm.getInstance());
                        break;
                    }
                    case 2: {
                        SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
                        break;
                    }
                    default:
                        break;
                }
            } else {
                SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
            }
        }
    }
}
