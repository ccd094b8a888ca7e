package ixrivex.main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import ads.AdManager;
import ads.AdView;

/**
 * A canvas showing the current ad
 */
final class AdCanvas extends Canvas implements CommandListener {

    private AdManager adManager = null;
    private AdView ad = null;
    private Command selectCommand = new Command("Select", Command.ITEM, 1);
    private Command backCommand = new Command("Back", Command.BACK, 0);

    private int gameAction = 0;

    public AdCanvas(AdManager adManager) {
        this.adManager = adManager;

        addCommand(selectCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * The current ad is fetched on every repaint, so ad always holds the last ad drawn.
     */
    public final void paint(Graphics g) {

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        // A single int sets packed RGB, so this is pure blue.
        g.setColor(255);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        ad = adManager.getCurrentAd();
        ad.setWrapWidth(120);
        ad.paint(this, g, 2, 4, true);

    }

    public final void commandAction(Command command, Displayable displayable) {

        if (command == selectCommand) {
            // This clicks the ad from the last paint. Before the first paint, ad is still null.
            adManager.clickAd(ad);
        } else if (command == backCommand) {
            SMSMidlet.getMidlet().showScreen(MainMenu.getInstance());
        }
    }

    /**
     * Clicks the current ad when FIRE is pressed
     */
    protected final void keyPressed(int keyCode) {
        gameAction = getGameAction(keyCode);
        if (gameAction == Canvas.FIRE) {
            adManager.clickAd(ad);
        }
    }

}
