/*
 * Runs the game's main screen: a static AndEngine scene holding a background, three fixed touch
 * areas (quit, virus, hack), one sprite and label per server, a progress line and two rows of
 * score tiles. Touches go to ClickableArea objects, and touchServer edits the selection-path stack
 * kept in gameData while it draws or removes the lines between servers. An update handler calls
 * gameLoop on every frame. gameLoop counts the shown score up, steps a running attack once per
 * second and then calls the matching finish method, which updates player and server state,
 * persists it and queues path cleanup on the scene. Most methods use the static scene field, so
 * load or getScene must have created it first.
 */
package com.mivavel.hackerevolution.screens;

import android.util.Log;

import com.mivavel.hackerevolution.AlignedText;
import com.mivavel.hackerevolution.ClickableArea;
import com.mivavel.hackerevolution.Constants;
import com.mivavel.hackerevolution.HackerDualityActivity;
import com.mivavel.hackerevolution.SceneManager;
import com.mivavel.hackerevolution.ScoreSprite;
import com.mivavel.hackerevolution.ServerContext;
import com.mivavel.hackerevolution.SpriteRepository;
import com.mivavel.hackerevolution.model.GameData;
import com.mivavel.hackerevolution.model.Player;
import com.mivavel.hackerevolution.model.Server;
import com.mivavel.hackerevolution.model.ServerClickableArea;
import com.mivavel.hackerevolution.util.PersistenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class GameScreen implements IGameScreen {

    /**
     * Returned by getName as this screen's identifier.
     */
    public static String SCENE_NAME = "Game";
    private GameData gameData;
    private IGameScreen gameOverScreen;
    private IGameScreen menuScreen;
    private ScoreSprite scoreSprite;
    /**
     * Used only by setConsoleMessage, around its write of consoleMessage.
     */
    private Object lock = new Object();
    /* UI */
    private Rectangle firewallRectangle;
    private Rectangle virusesRectangle;
    /**
     * Set whenever firewall, bounce or virus counts may have changed; gameLoop then redraws both
     * tile rows and clears the flag.
     */
    private boolean firewallOrVirusChanged = false;
    /**
     * One line for the attack progress. printProgress moves its end point, and the stray-line
     * sweep in removeSelectionPathLines leaves this line alone.
     */
    private Line progressLine;
    private TextureRegion bgTexture = null;
    private TiledTextureRegion serverRegion = null;
    /**
     * Holds the menu areas and one ServerClickableArea per server; the scene touch listener offers
     * each touch to every entry.
     */
    private List<ClickableArea> clickableAreas = new ArrayList<>();
    private ChangeableText consoleMessageChangeableText = null;
    private ChangeableText topMessageText = null;
    /**
     * Keyed by server name; each context holds that server's sprite, label, touch area and the
     * line currently drawn to it.
     */
    private HashMap<String, ServerContext> serverContexts = new HashMap<>();
    /**
     * -1 until an attack starts, then the hack or virus constant; gameLoop reads it to choose the
     * message and the finish method.
     */
    private int attackType = -1;
    /**
     * Time in milliseconds of the last progress step, so steps are at least 1000 ms apart.
     */
    private long lastUpdateTime = 0;
    /**
     * The score shown on screen. It rises by one per frame toward the player's real score, and
     * workInProgress stays true until they match.
     */
    private int currentScore = 1;
    private String consoleMessage = null;
    /**
     * 0 means idle, 1 means an attack has just started, 2 to 5 mean it is running, and 6 means it
     * has finished and is waiting for the finish method on the next frame.
     */
    private int currentAnimationStep = 0;

    /**
     * Screen position of the console message text.
     */
    private final static int BOTTOM_TEXT_X = 153;
    private final static int BOTTOM_TEXT_Y = 426;
    /**
     * Static, so every instance shares one scene. It is set by load or getScene and nulled by the
     * runnable that unload queues.
     */
    private static Scene scene;

    public IGameScreen getGameOverScreen() {
        return gameOverScreen;
    }

    public void setGameOverScreen(IGameScreen pGameOverScreen) {
        gameOverScreen = pGameOverScreen;
    }

    public IGameScreen getMenuScreen() {
        return menuScreen;
    }

    public void setMenuScreen(IGameScreen menuScreen) {
        this.menuScreen = menuScreen;
    }

    /**
     * Lays out the three menu regions in the left column. Quit saves and goes back to the menu,
     * virus work is queued to the scene, and hack only sets state that gameLoop acts on.
     */
    private void initMenuClickableAreas() {

        ClickableArea quitGameArea = new ClickableArea("Quit", 15, 70, 135, 120) {
            @Override
            public void handleTouchEvent(Scene scene, TouchEvent event) {
                // Quit is ignored while an attack is past step 1 or the shown score is still
                // counting up.
                if (!workInProgress()) {
                    PersistenceUtils.persistData(SceneManager.getContext(), gameData);
                    SceneManager.setScene(menuScreen);
                }
            }
        };
        clickableAreas.add(quitGameArea);

        ClickableArea virusAttackArea = new ClickableArea("Virus Attack", 15, 210, 135, 310) {
            @Override
            public void handleTouchEvent(Scene scene, TouchEvent event) {
                // Queued so it runs during a scene update, not inside the touch callback, because
                // it detaches and attaches path lines.
                scene.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        virusSelectedServer();
                    }
                });
            }
        };
        clickableAreas.add(virusAttackArea);

        ClickableArea hackServerArea = new ClickableArea("Hack Server", 15, 360, 135, 460) {
            @Override
            public void handleTouchEvent(Scene scene, TouchEvent event) {
                // hackSelectedServer only changes two fields, so it is safe to call straight from
                // the touch callback.
                hackSelectedServer();
            }
        };
        clickableAreas.add(hackServerArea);

    }

    public void setGameData(GameData gData) {
        gameData = gData;
    }

    @Override
    public void unload() {
        // Nothing is queued when no scene exists, so in that case the contexts, areas and score
        // sprite stay as they are.
        if (scene != null) {
            // The teardown is queued to the scene's update thread. Clearing the contexts, the
            // areas and the score sprite makes the next init build them fresh for the new scene.
            scene.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (scene != null) {
                        scene.detachChildren();
                        scene.reset();
                        scene = null;
                    }
                    serverContexts.clear(); 
                    clickableAreas.clear();
                    scoreSprite = null;
                    Log.w(HackerDualityActivity.TAG, "Done unloading everything from game scene.");
                }
            });
        }
    }

    /**
     * Expects scene to be a new Scene. The update handler is registered first, then the sprite
     * repository, the background, touch routing, menu areas, texts, tile rows and the progress
     * line are set up. getScene adds the server sprites later through initServerUIObjects.
     */
    private void initScene() {
        this.registerUpdateHandlers();
        SpriteRepository.init();

        addBackgroundImage();

        addSceneTouchListener(scene);

        initMenuClickableAreas();

        initMessageAreas();
        initProgressLine();

        Log.i(HackerDualityActivity.TAG, "Game scene inited");
    }

    private void initProgressLine() {
        // The coordinates are placeholders; printProgress sets the real ends. The last argument is
        // the line width.
        progressLine = new Line(0f, 0f, 1f, 1f, Constants.PROGRESS_STEP_HEIGHT);
        progressLine.setColor(Constants.FONT_GREEN_COLOR[0], Constants.FONT_GREEN_COLOR[1], Constants.FONT_GREEN_COLOR[2]);
        scene.attachChild(progressLine);
    }

    private void registerUpdateHandlers() {
        // The handler runs gameLoop once per engine update; its reset does nothing.
        scene.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void reset() {
            }

            @Override
            public void onUpdate(final float pSecondsElapsed) {
                gameLoop();
            }
        });
    }

    /**
     * Runs on every frame. It does nothing until gameData and its player exist.
     */
    private void gameLoop() {
        if (gameData == null || gameData.getPlayer() == null) {
            return;
        }

        // The score counts up one point per frame with a tick sound. If 100 is shown and the real
        // score is 150, the count-up takes 50 frames, and Quit and server touches are blocked
        // until it ends.
        if (currentScore < gameData.getPlayer().getScore()) {
            currentScore++;
            printScore(currentScore);
            SceneManager.playSound("sfx-tick-low.wav");
        }

        // Steps 1 through 5 advance only while an attack is running. lastUpdateTime starts at 0,
        // so the first step of the first attack fires on the next frame.
        if (((attackType == Constants.ATTACK_TYPE_HACK) || (attackType == Constants.ATTACK_TYPE_VIRUS)) && currentAnimationStep > 0
                && currentAnimationStep < 6) {
            if (System.currentTimeMillis() - lastUpdateTime >= 1000) {
                String msg;
                if (attackType == Constants.ATTACK_TYPE_HACK) {
                    // The percentage is step times 20: step 1 shows 20%, step 5 shows 100%.
                    msg = "Hacking server\nProgress (" + Integer.toString(currentAnimationStep * 20) + "%): ";
                } else {
                    msg = "Uploading virus\nProgress (" + Integer.toString(currentAnimationStep * 20) + "%): ";
                }
                // The line grows one PROGRESS_STEP_WIDTH per step from START_PROGRESS_X.
                printProgress(currentAnimationStep);
                setConsoleMessage(msg);
                SceneManager.playSound("sfx-attack.wav");
                currentAnimationStep++;
                lastUpdateTime = System.currentTimeMillis();

                // After step 5 the counter reaches 6. Returning here lets the 100% message show
                // for one frame before the finish branch runs on the next frame.
                if (currentAnimationStep == 6) {
                    // wait for text message to appear before finishing attack 
                    // (no text message change will appear until the current loop ends)
                    displayConsoleMessage();
                    return;
                }
            }
        }

        // The target is whatever is on top of the selection path. finishVirusingTargetServer also
        // clears attackType; after a hack attackType keeps its value, but with the step back at 0
        // the progress branch stays inactive.
        if (currentAnimationStep == 6) { // finished attack
            if (attackType == Constants.ATTACK_TYPE_HACK) {
                finishHackingTargetServer(getSelectedServer());
            }
            if (attackType == Constants.ATTACK_TYPE_VIRUS) {
                finishVirusingTargetServer(getSelectedServer());
            }
            currentAnimationStep = 0;
        }

        // Both texts are refreshed on every frame; the console text changes only when the message
        // differs.
        displayConsoleMessage();
        displayTopMessage();

        // The green row counts firewall plus bounced links: firewall 3 with 2 bounced servers
        // shows 5 tiles. The red row counts viruses.
        if (firewallOrVirusChanged == true) {
            Player player = gameData.getPlayer();
            printRectangleScore(player.getFirewall() + player.getBouncedLinks(), firewallRectangle, SpriteRepository.GREEN_INDEX);
            printRectangleScore(player.getViruses(), virusesRectangle, SpriteRepository.RED_INDEX);
            firewallOrVirusChanged = false;
        }
    }

    /**
     * Each element detaches an earlier copy before it is recreated, so calling this again does not
     * stack duplicates in the scene.
     */
    private void initMessageAreas() {
        if (topMessageText != null) {
            scene.detachChild(topMessageText);
        }
        // In AndEngine's ChangeableText the length of the first string sets how many characters
        // later setText calls can show, hence the long underscore string.
        topMessageText = new ChangeableText(Constants.TOP_TEXT_X, Constants.TOP_TEXT_Y, SceneManager.getTextFont(), "____________________________________________________________________________");
        topMessageText.setColor(Constants.FONT_GREEN_COLOR[0], Constants.FONT_GREEN_COLOR[1], Constants.FONT_GREEN_COLOR[2]);
        scene.attachChild(topMessageText);

        if (consoleMessageChangeableText != null) {
            scene.detachChild(consoleMessageChangeableText);
        }
        consoleMessageChangeableText = new ChangeableText(BOTTOM_TEXT_X, BOTTOM_TEXT_Y, SceneManager.getTextFont(), "____________________________________________________________________________");
        scene.attachChild(consoleMessageChangeableText);
        consoleMessageChangeableText.setColor(Constants.FONT_GREEN_COLOR[0], Constants.FONT_GREEN_COLOR[1], Constants.FONT_GREEN_COLOR[2]);

        if (firewallRectangle != null) {
            scene.detachChild(firewallRectangle);
        }
        // The rectangles are invisible (alpha 0) and only hold tile sprites. At 21 px per tile,
        // 168 px fits exactly 8 tiles, which matches the cap of 8 in printRectangleScore.
        firewallRectangle = new Rectangle(6, 26, 168, 20);
        firewallRectangle.setAlpha(0);
        scene.attachChild(firewallRectangle);

        if (virusesRectangle != null) {
            scene.detachChild(virusesRectangle);
        }
        virusesRectangle = new Rectangle(624, 26, 168, 20);
        virusesRectangle.setAlpha(0);
        scene.attachChild(virusesRectangle);

        Log.i(HackerDualityActivity.TAG, "done initMessageAreas");
    }

    private void addSceneTouchListener(Scene scene) {

        // Every area whose shouldHandleTouch accepts the event gets it, so overlapping areas all
        // react. Returning false reports the touch as not consumed.
        scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
            @Override
            public boolean onSceneTouchEvent(Scene pScene, TouchEvent touchEvent) {
                for (ClickableArea area : clickableAreas) {
                    if (area.shouldHandleTouch(touchEvent)) {
                        area.handleTouchEvent(pScene, touchEvent);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Rebuilds the path lines from the bottom of the stack to the top. The first line starts at
     * the base origin (null start) and each later line starts at the server below it. getScene
     * calls this when resuming a game.
     */
    private void drawSelectionPathLines() {
        if (gameData == null) {
            return;
        }

        Stack<Server> selectionPath = gameData.getSelectionPath();
        if (selectionPath.isEmpty()) {
            return;
        } else {
            for (int i = 0; i < selectionPath.size(); i++) {
                Server s = selectionPath.get(i);
                if (i == 0) {
                    addLineToServer(null, s);
                } else {
                    Server previousServer = selectionPath.get(i - 1);
                    addLineToServer(previousServer, s);
                }
            }
        }
    }

    private void initServerUIObjects() {
        // The 128x128 atlas is cut into a 2x2 grid of server state tiles, and is made and loaded
        // once. Each sprite gets its own copy of the region, so changing one sprite's tile leaves
        // the others alone.
        if (serverRegion == null) {
            BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR);
            serverRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, SceneManager.getContext(),
                    "server_states.png", 0, 0, 2, 2);
            SceneManager.loadTexture(mBitmapTextureAtlas);
        }

        // Contexts are matched by server name. A known name keeps its sprite and label and only
        // points its area at the current Server object; an unknown name gets a new area, sprite,
        // label and context.
        List<Server> servers = gameData.getServers();
        for (int i = 0; i < servers.size(); i++) {
            Server s = servers.get(i);
            if (serverContexts.containsKey(s.getName())) {
                ServerContext serverContext = serverContexts.get(s.getName());
                ServerClickableArea serverArea = serverContext.getClickableArea();
                serverArea.setServer(s);
            } else {
                ServerClickableArea serverArea = new ServerClickableArea(this, s);
                clickableAreas.add(serverArea);

                TiledSprite serverSprite = new TiledSprite(serverArea.getTopX(), serverArea.getTopY(), Constants.SERVER_RADIUS * 2, Constants.SERVER_RADIUS * 2, serverRegion
                        .deepCopy());
                // Tile 0 is drawn first; refreshServersInScene then sets the real state tile.
                serverSprite.setCurrentTileIndex(0, 0);
                scene.attachChild(serverSprite);
                
                // A black 34x14 box at offset (55,24) inside the sprite; the server text is
                // centered in it.
                Rectangle textBgRect = new Rectangle(55, 24, 34, 14);
                textBgRect.setColor(0, 0, 0);
                
                serverSprite.attachChild(textBgRect);

                AlignedText serverText = new AlignedText(0, 0, SceneManager.getServersFont(), s.getDisplayString(), HorizontalAlign.CENTER,
                        VerticalAlign.CENTER, (int) textBgRect.getWidth(), (int) textBgRect.getHeight());
                textBgRect.attachChild(serverText);

                ServerContext serverContext = new ServerContext(s.getName());
                serverContext.setServerSprite(serverSprite);
                serverContext.setChangeableText(serverText);
                serverContext.setClickableArea(serverArea);
                serverContexts.put(s.getName(), serverContext);
            }
        }
        refreshServersInScene();
    }

    private void refreshServersInScene() {
        // The player's effective strength is firewall plus the hacked links on the path. With
        // firewall 3 and path [hacked, hacked, active], the strength is 3 + 2 = 5, and an active
        // server whose firewall is 6 gets a red label.
        int overallValue = gameData.getPlayer().getFirewall() + getBouncedLinkValue();
        List<Server> servers = gameData.getServers();
        for (Server s : servers) {
            ChangeableText text = getServerText(s);
            if (text != null) {
                // setText is called only when the label text actually changed.
                if (!text.getText().equals(s.getDisplayString())) {
                    text.setText(s.getDisplayString());
                }
                if ((s.getFirewall() > overallValue) && (s.getStatus() != Server.STATUS_HACKED)) {
                    text.setColor(1, 0, 0);
                } else {
                    text.setColor(1, 1, 1);
                }
            }
            updateServerImage(s);
        }
        // Always flags both tile rows, so the next frame redraws them.
        firewallOrVirusChanged = true;
    }

    /**
     * Picks a tile from path membership and status. A hacked server on the path shows the
     * bounce-link tile, while an active server on the path and a non-hacked top server show the
     * selected tile. Off the path, hacked servers show the hacked tile and every other server
     * shows the unselected tile.
     */
    private void updateServerImage(Server server) {
        Server selectedServer = getSelectedServer();
        TiledSprite sprite = getServerSprite(server);
        Stack<Server> selectionPath = gameData.getSelectionPath();
        if (sprite != null) {

            if (selectionPath.contains(server)) {
                if (server.getStatus() == Server.STATUS_ACTIVE) {
                    sprite.setCurrentTileIndex(Constants.SERVER_STATE_SELECTED);
                }
                if (server.getStatus() == Server.STATUS_HACKED) {
                    sprite.setCurrentTileIndex(Constants.SERVER_STATE_IN_BOUNCE_LINK);
                }
                // selectedServer is not null here, because the path contains this server and so is
                // not empty.
                if (selectedServer.equals(server) && (server.getStatus() != Server.STATUS_HACKED)) {
                    sprite.setCurrentTileIndex(Constants.SERVER_STATE_SELECTED);
                }
            }

            if (!selectionPath.contains(server)) {
                if (server.getStatus() == Server.STATUS_HACKED) {
                    sprite.setCurrentTileIndex(Constants.SERVER_STATE_HACKED);
                } else {
                    sprite.setCurrentTileIndex(Constants.SERVER_STATE_UNSELECTED);
                }
            }
        }
    }

    /**
     * Edits the selection path after a tap, then updates bounce state and the console message. An
     * empty path starts a path from the base. Tapping a server already on the path removes it, and
     * tapping a new server either replaces an active top or extends the path past a hacked top.
     */
    public void touchServer(Server s) {
        if (workInProgress()) {
            return;
        }

        Server selectedServer = getSelectedServer();

        SceneManager.playSound("sfx-tick-hi.wav");

        Stack<Server> selectionPath = gameData.getSelectionPath();
        boolean serverIsDeselected = false;
        if (selectedServer == null) {
            selectionPath.push(s);
            addLineToServer(null, s);
        } else {
            // For path [A,B,C], tapping B gives before A and after C. B's and C's lines are
            // removed and A→C is drawn, leaving [A,C]. Removing the first server gives it a line
            // from the base origin.
            if (selectionPath.contains(s)) {
                int index = selectionPath.indexOf(s);

                Server before = null;
                Server after = null;

                if (index > 0) {
                    before = selectionPath.get((index - 1));
                }
                if (index < (selectionPath.size() - 1)) {
                    after = selectionPath.get((index + 1));
                }
                removeLineToServer(s);

                if (after != null) { // reconnect successor server
                    removeLineToServer(after);
                    addLineToServer(before, after);
                }
                selectionPath.remove(s);
                serverIsDeselected = true;
            } else {
                // An active top is a pending target, so it is popped and replaced. The new server
                // connects to whatever is now on top, or to the base if the path became empty.
                if (selectedServer.getStatus() == Server.STATUS_ACTIVE) {
                    selectionPath.pop(); // no longer targeting this server
                    removeLineToServer(selectedServer);

                    Server previousServer = getSelectedServer();
                    selectionPath.push(s);

                    addLineToServer(previousServer, s);
                }
                // selectedServer still refers to the old top, so only one of these two branches
                // runs for a given tap.
                if (selectedServer.getStatus() == Server.STATUS_HACKED) {
                    selectionPath.push(s);
                    addLineToServer(selectedServer, s);
                }
            }
        }
        Player player = gameData.getPlayer();
        // A newly tapped hacked server becomes a bounce only while firewall + bounces + 1 < 9.
        // Firewall 5 with 2 bounces gives 8 and is allowed; with 3 bounces it gives 9 and is
        // refused. Tapping a server that is already a bounce always removes the bounce.
        if (s.getStatus() == Server.STATUS_HACKED) {
            boolean isBounced = s.isBounce();
            if (!isBounced && !serverIsDeselected) {
                if ((player.getFirewall() + player.getBouncedLinks() + 1) < 9) {
                    s.setBounce(true);
                    setConsoleMessage(Constants.SERVER_ADDED_TO_BOUNCE_LINK_MSG);
                    player.increaseBouncedLinks();
                } else {
                    setConsoleMessage(Constants.CANNOT_BOUNCE_SERVER_MSG);
                }
            } else if (isBounced) {
                s.setBounce(false);
                setConsoleMessage(Constants.SERVER_REMOVED_FROM_LINK_MSG);
                player.decreaseBouncedLinks();
            }
        } else {
            // Warns when the target's firewall is higher than the player's strength. The voice cue
            // plays only when the server was just selected, not when it was deselected.
            if (player.getFirewall() + player.getBouncedLinks() < s.getFirewall()) {
                setConsoleMessage(Constants.HACKING_WILL_DECREASE_FIREWALL_MSG);
                if (!serverIsDeselected) {
                    SceneManager.playSound("voice-please-confirm.wav");
                }
            } else {
                setConsoleMessage(Constants.TAP_TO_HACK_MSG);
            }

        }

        refreshServersInScene();
    }

    private void addBackgroundImage() {
        // The 1024x512 atlas holds the background image, which is drawn as a SpriteBackground and
        // not as a scene child.
        BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, SceneManager.getContext(), "bg-gamebackground.png", 0, 0);

        SceneManager.loadTexture(mBitmapTextureAtlas);

        final Sprite backLayer = new Sprite(0, 0, bgTexture);

        /* Set the background. */
        scene.setBackgroundEnabled(true);
        scene.setBackground(new SpriteBackground(backLayer));

        /* Ensure the backLayer is at Z-index 0.0f, so that it gets drawn first. */
        backLayer.setZIndex(0);
    }

    /**
     * Pops every server, removing its line and updating its tile. After the pop the server is off
     * the path, so it shows the hacked or unselected tile. Afterwards gameData's selection path is
     * empty.
     */
    private void removeSelectionPathLines() {
        Stack<Server> selectionPath = gameData.getSelectionPath();
        while (!selectionPath.isEmpty()) {
            Server s = selectionPath.pop();
            removeLineToServer(s);
            updateServerImage(s);
        }

        // detach any stray lines still left in the scene, except the progress line
        for (int i = 0; i < scene.getChildCount(); i++) {
            // Detaching shifts child indexes, so i is set to -1 and the scan restarts from the
            // first child. The loop ends only after a full pass finds no Line other than the
            // progress line.
            IEntity entity = scene.getChild(i);
            if (entity instanceof Line) {
                if (!entity.equals(progressLine)) {
                    scene.detachChild(entity);
                    i = -1;
                    Log.w(HackerDualityActivity.TAG, "Line removed by scene");
                }
            }
        }
    }

    /**
     * A virus needs an active top server and at least one virus. It drops all bounces and narrows
     * the path to the target alone, linked straight from the base, then spends one virus and
     * starts the animation.
     */
    private void virusSelectedServer() {
        Server selectedServer = getSelectedServer();
        if (selectedServer == null) {
            return;
        }

        if (workInProgress()) {
            Log.i(HackerDualityActivity.TAG, "Already processing an attack");
        } else {

            Player player = gameData.getPlayer();
            List<Server> servers = gameData.getServers();
            if ((selectedServer.getStatus() == Server.STATUS_ACTIVE) && (player.getViruses() > 0)) {
                if (selectedServer != null) {
                    for (int s = 0; s < servers.size(); s++) {
                        servers.get(s).setBounce(false);
                    }
                }

                Stack<Server> selectionPath = gameData.getSelectionPath();
                removeSelectionPathLines();
                selectionPath.clear();
                selectionPath.push(selectedServer);
                addLineToServer(null, selectedServer);
                // Bounces are cleared above, so the bounced-link count goes back to zero to match.
                player.setBouncedLinks(0);

                // Step 1 starts the animation, and gameLoop calls finishVirusingTargetServer once
                // the step reaches 6.
                currentAnimationStep = 1; // virus is running
                player.setViruses(player.getViruses() - 1);
                player.increaseScoreViruses();
                firewallOrVirusChanged = true;
                attackType = Constants.ATTACK_TYPE_VIRUS;
            }
        }
    }

    /**
     * Only logs when nothing is selected, the target is already hacked, or an attack is running.
     * Otherwise it arms the hack, and all effects happen later in finishHackingTargetServer.
     */
    private void hackSelectedServer() {
        Server selectedServer = getSelectedServer();
        if (selectedServer != null) {

            if (selectedServer.getStatus() == Server.STATUS_HACKED) {
                Log.w(HackerDualityActivity.TAG, "Server is already hacked");
            } else {
                // check if some attack is already in progress (virus or hack)
                if (workInProgress()) {
                    Log.i(HackerDualityActivity.TAG, "Already processing an attack");
                } else {
                    attackType = Constants.ATTACK_TYPE_HACK;
                    currentAnimationStep = 1;
                }
            }
        } else {
            Log.w(HackerDualityActivity.TAG, "No server is selected");
        }
    }

    /**
     * Finishes a hack on the path's top server. If the player was too weak, one firewall point is
     * lost, or the game ends when no firewall is left. Each bounce server then loses one bounce
     * use, and the target becomes hacked and scores its firewall times the multiplier.
     */
    private void finishHackingTargetServer(Server s) {
        if (s != null) {
            boolean firewallDecreased = false;

            Player player = gameData.getPlayer();
            List<Server> servers = gameData.getServers();

            // Firewall 2, 1 bounce and a target firewall of 4 give 3 < 4, so the firewall drops to
            // 1 and the decrease message is shown.
            if ((player.getFirewall() + player.getBouncedLinks()) < s.getFirewall()) {
                firewallDecreased = true;

                if (player.getFirewall() > 0) {
                    player.decreaseFirewall();
                } else {
                    resetScene();
                    gameData.setSupportsResume(false);
                    SceneManager.setScene(gameOverScreen);
                    SceneManager.playSound("voice-gameover.wav");
                }
                printRectangleScore(player.getFirewall(), firewallRectangle, SpriteRepository.GREEN_INDEX);
            }

            // Each server used as a bounce loses one bounce; at zero it is reset and regenerated
            // through gameData. All bounce flags are then cleared, matching the bounced-link count
            // set to 0 below.
            for (int i = 0; i < servers.size(); i++) {
                Server server = servers.get(i);
                if (server.isBounce()) {
                    server.decreaseBounces();
                    if (server.getBounces() == 0) {
                        server.reset();
                        gameData.regenerateServer(server);
                    }
                }
                servers.get(i).setBounce(false);
            }
            player.setBouncedLinks(0);
            s.setStatus(Server.STATUS_HACKED);
            s.setBounce(false);
            player.increaseScoreServers();
            player.increaseScore(s.getFirewall() * Constants.GAME_SCORE_MULTIPLIER);
            if (!firewallDecreased) {
                setConsoleMessage(Constants.SERVER_HACKED_SUCCESSFULLY_MSG);
            } else {
                setConsoleMessage(Constants.YOUR_FIREWALL_HAS_BEEN_DECREASED);
            }
            progressLine.setVisible(false);

            // A server holding viruses gives the player one. At 8 or more the count is set to
            // exactly 8 and the cannot-download message replaces the earlier one, and the score
            // bonus is added either way.
            if (s.getVirusCount() > 0) {
                if (player.getViruses() < 8) {
                    player.increaseViruses(1);
                    setConsoleMessage(Constants.VIRUS_DOWNLOADED_LOCALLY_MSG);
                } else {
                    player.setViruses(8);
                    setConsoleMessage(Constants.CANNOT_DOWNLOAD_VIRUSES_MSG);
                }
                s.setVirusCount(0);
                player.increaseScore(Constants.GAME_SCORE_VIRUS);
                printRectangleScore(player.getViruses(), virusesRectangle, SpriteRepository.RED_INDEX);
            }
            // Path cleanup and the possible full regeneration run in a queued scene update, so
            // they happen after this method returns.
            scene.postRunnable(new Runnable() {
                @Override
                public void run() {
                    removeSelectionPathLines();
                    if (gameData.allServersAreHacked()) {
                        regenerateScene();
                    }
                    refreshServersInScene();
                }
            });
            // Data is saved right away, before the queued cleanup has run.
            PersistenceUtils.persistData(SceneManager.getContext(), gameData);
        }
    }

    /**
     * The text is shown in upper case, so the comparison ignores case; otherwise the text would be
     * rewritten on every frame.
     */
    private void displayConsoleMessage() {
        if (consoleMessageChangeableText != null && (consoleMessage != null)) {
            if (!consoleMessageChangeableText.getText().equalsIgnoreCase(consoleMessage)) {
                consoleMessageChangeableText.setText(consoleMessage.toUpperCase());
            }
        }
    }

    private void displayTopMessage() {
        // Builds text like "S: 4 | V: 2" from the servers-hacked and viruses-used counters, on
        // every frame.
        StringBuffer msg = new StringBuffer();
        msg.append("S: ");
        msg.append(gameData.getPlayer().getScoreServers());
        msg.append(" | V: ");
        msg.append(gameData.getPlayer().getScoreViruses());
        topMessageText.setText(msg.toString());
    }

    private TiledSprite getServerSprite(Server s) {
        // Returns null for a server whose name has no context yet.
        return serverContexts.containsKey(s.getName()) ? serverContexts.get(s.getName()).getServerSprite() : null;
    }

    private ChangeableText getServerText(Server s) {
        return serverContexts.containsKey(s.getName()) ? serverContexts.get(s.getName()).getChangeableText() : null;
    }

    /**
     * Assuming the current value does not exceed already existing objects in real UI
     * 
     * @param currentValue
     * @param rectangle
     * @param colorIndex
     */
    private static void increaseValue(int currentValue, Rectangle rectangle, int colorIndex) {
        // Tile index n is placed at x = n * 21, so index 3 sits at x = 63. Indexes of 8 and above
        // add nothing.
        if (currentValue < 8) {
            // add value
            Sprite s = SpriteRepository.getColoredSprite(colorIndex);
            s.setPosition((currentValue * 21), 0);
            s.setVisible(true);
            rectangle.attachChild(s);
        }
    }

    private static void decreaseValue(int currentValue, Rectangle rectangle, int colorIndex) {
        // Removes the child with the largest x, which is the rightmost tile, and returns it to
        // SpriteRepository. Every child of the rectangle is cast to Sprite. currentValue is only
        // checked for being above zero.
        if (currentValue > 0) {
            // remove last value
            Sprite s = null;
            for (int i = 0; i < rectangle.getChildCount(); i++) {
                if (s == null) {
                    s = (Sprite) rectangle.getChild(i);
                } else {
                    if (s.getX() < rectangle.getChild(i).getX()) {
                        s = (Sprite) rectangle.getChild(i);
                    }
                }
            }
            if (s != null) {
                SpriteRepository.releaseColorSprite(s);
                rectangle.detachChild(s);
            }
        }
    }

    private static void printRectangleScore(final int value, final Rectangle rectangle, final int colorIndex) {
        // The rectangles are null until initMessageAreas has run.
        if (rectangle == null) {
            Log.d(HackerDualityActivity.TAG, "Rectangle is still null: " + value + ", color: " + colorIndex);
            return;
        }
        
        // Values above 8 leave the row unchanged rather than being drawn as 8.
        if (value > 8) {
            return;
        }

        scene.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // The row's current child count is compared with the target value. With 3
                        // tiles and value 5, tiles 3 and 4 are added at x = 63 and 84. With 5
                        // tiles and value 2, the rightmost tile is removed three times.
                        int currentValue = rectangle.getChildCount();
                        if (currentValue == value) {
                            return;
                        } else if (currentValue < value) {
                            for (int i = currentValue; i < value; i++) {
                                increaseValue(i, rectangle, colorIndex);
                            }
                        } else {
                            for (int i = currentValue; i > (value); i--) {
                                decreaseValue(i, rectangle, colorIndex);
                            }
                        }
                    }

                });

    }

    private void printScore(int score) {
        // The score sprite is built once and reused until unload clears it.
        if (scoreSprite == null) {
            BitmapTextureAtlas scoreTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.DEFAULT);
            TiledTextureRegion serverZeroRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(scoreTextureAtlas, SceneManager.getContext(),
                    "digits/zeros.png", 0, 0, 1, 1);

            scoreSprite = new ScoreSprite(23, 165, 102, 40, serverZeroRegion);
            scoreSprite.setCurrentTileIndex(0, 0);
            scoreSprite.setZIndex(10);
            scene.attachChild(scoreSprite);
            SceneManager.loadTexture(scoreTextureAtlas);
        }

        // Fills six digit slots from right to left. For 1205, slots 5 to 2 get 5, 0, 2, 1 and
        // slots 1 and 0 are cleared. Zero clears all six slots, and digits beyond six are dropped.
        for (int i = 5; i >= 0; i--) {
            if (score == 0) {
                scoreSprite.removeDigit(i);
            } else {
                int digit = score % 10;
                scoreSprite.setDigit(i, digit);
                score = score / 10;
            }
        }
    }

    private void setConsoleMessage(String message) {
        // Writes happen under lock; displayConsoleMessage reads the field without it.
        synchronized (lock) {
            consoleMessage = message;
        }
    }

    /**
     * A virus always succeeds. There is no firewall check and no bounce use is spent; all bounce
     * flags are simply cleared. The target becomes hacked, the score rises by its firewall times
     * the multiplier, and attack state is reset here.
     */
    private void finishVirusingTargetServer(Server s) {
        if (s != null) {

            gameData.setAllServersBounceState(false);
            Player player = gameData.getPlayer();
            s.setStatus(Server.STATUS_HACKED);
            player.setBouncedLinks(0);

            attackType = -1;
            currentAnimationStep = 0;

            player.increaseScoreServers();
            player.increaseScore((s.getFirewall() * Constants.GAME_SCORE_MULTIPLIER));

            // Assigned directly; the virus-download messages below may replace it.
            consoleMessage = Constants.SERVER_HACKED_SUCCESSFULLY_MSG;
            // Both branches clear the server's virus count and add the virus score bonus. The
            // player's count is capped at 8.
            if (s.getVirusCount() > 0) {
                if (player.getViruses() < 8) {
                    player.increaseViruses(1);
                    s.setVirusCount(0);
                    player.increaseScore(Constants.GAME_SCORE_VIRUS);
                    setConsoleMessage(Constants.VIRUS_DOWNLOADED_LOCALLY_MSG);
                } else {
                    player.setViruses(8);
                    s.setVirusCount(0);
                    player.increaseScore(Constants.GAME_SCORE_VIRUS);
                    setConsoleMessage(Constants.CANNOT_DOWNLOAD_VIRUSES_MSG);
                }
            }
            printRectangleScore(player.getViruses(), virusesRectangle, SpriteRepository.RED_INDEX);
            progressLine.setVisible(false);

            final Server targetServer = s;
            // Pops the whole path and removes each line, then updates the target's tile. Because
            // the path is already empty at that point, the target shows the hacked tile.
            scene.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            Stack<Server> selectionPath = gameData.getSelectionPath();
                            while (!selectionPath.isEmpty()) {
                                Server s = selectionPath.pop();
                                removeLineToServer(s);
                            }
                            selectionPath.clear();
                            updateServerImage(targetServer);
                            if (gameData.allServersAreHacked()) {
                                regenerateScene();
                            }
                            refreshServersInScene();
                        }

                    });
        }
        // Runs even when s is null, since it sits outside the null check.
        PersistenceUtils.persistData(SceneManager.getContext(), gameData);
    }

    /**
     * Used once every server is hacked. It clears the path, then resets and regenerates all
     * servers through gameData, and refreshes the labels and tiles.
     */
    private void regenerateScene() {
        removeSelectionPathLines();

        gameData.resetAllServers();
        gameData.regenerateAllServers();
        refreshServersInScene();
    }

    /**
     * Only reset UI, do not modify game data
     */
    private void resetScene() {
        // removeSelectionPathLines empties gameData's selection path, which is why CONTINUE mode
        // copies the path before calling this.
        removeSelectionPathLines();
        currentAnimationStep = 0;
        refreshServersInScene();
        if (progressLine != null) {
            progressLine.setVisible(false);
        }

        Log.i(HackerDualityActivity.TAG, "Done resetting scene");
    }

    private static Line createLineBetweenServers(Server s1, Server s2) {
        // A null first server means the line starts at the base origin.
        float x1 = Constants.BASE_ORIGIN_X;
        float y1 = Constants.BASE_ORIGIN_Y;
        if (s1 != null) {
            x1 = s1.getCenterX();
            y1 = s1.getCenterY();
        }
        float x2 = s2.getCenterX();
        float y2 = s2.getCenterY();

        Line line = new Line(x1, y1, x2, y2, 1f);
        // Lines to active servers are red and lines to hacked servers are green; any other status
        // keeps the Line's default color.
        if (s2.getStatus() == Server.STATUS_ACTIVE) {
            line.setColor(Constants.RED_LINE_COLOR[0], Constants.RED_LINE_COLOR[1], Constants.RED_LINE_COLOR[2]);
        }
        if (s2.getStatus() == Server.STATUS_HACKED) {
            line.setColor(Constants.GREEN_LINE_COLOR[0], Constants.GREEN_LINE_COLOR[1], Constants.GREEN_LINE_COLOR[2]);
        }
        return line;
    }

    private Server getSelectedServer() {
        Stack<Server> selectionPath = gameData.getSelectionPath();
        // The top of the stack is the current target; null when the path is empty.
        return selectionPath.isEmpty() ? null : selectionPath.peek();
    }

    private void removeLineToServer(Server s) {
        // When the context or its line is missing, this only logs and the scene is left unchanged.
        if (!serverContexts.containsKey(s.getName())) {
            Log.e(HackerDualityActivity.TAG, "Cannot find server context for " + s.getName());
        } else {
            ServerContext serverContext = serverContexts.get(s.getName());

            Line lineToServer = serverContext.getLineToServer();
            if (lineToServer == null) {
                Log.w(HackerDualityActivity.TAG, "No line to server " + s.getName() + ". It should have been one!");
            } else {
                scene.detachChild(lineToServer);

                serverContext.setLineToServer(null);
            }
        }
    }

    /**
     * Stores the new line in the target's context. A line the context held before stays attached
     * to the scene, which is what the sweep in removeSelectionPathLines cleans up.
     */
    private void addLineToServer(Server s1, Server s2) {
        if (!serverContexts.containsKey(s2.getName())) {
            Log.e(HackerDualityActivity.TAG, "Cannot find server context for " + s2.getName());
        } else {
            ServerContext serverContext = serverContexts.get(s2.getName());

            Line newLine = createLineBetweenServers(s1, s2);
            scene.attachChild(newLine);
            serverContext.setLineToServer(newLine);
        }
    }

    /**
     * Counts the path's hacked links, since only the top server can be active. [hacked, hacked]
     * gives 2, and [hacked, hacked, active] also gives 2.
     */
    private int getBouncedLinkValue() {
        Stack<Server> selectionPath = gameData.getSelectionPath();
        int overallLinkValue;
        if (selectionPath.isEmpty()) {
            overallLinkValue = 0;
        } else {
            Server selectedServer = getSelectedServer();
            if (selectedServer.getStatus() == Server.STATUS_HACKED) {
                overallLinkValue = selectionPath.size();
            } else {
                overallLinkValue = selectionPath.size() - 1;
            }
        }
        return overallLinkValue;
    }

    private void printProgress(int step) {
        if (!progressLine.isVisible()) {
            progressLine.setVisible(true);
        }
        float x1 = Constants.START_PROGRESS_X;
        float y1 = Constants.START_PROGRESS_Y;
        // Step 3 ends the line at START_PROGRESS_X + 3 * PROGRESS_STEP_WIDTH.
        float x2 = Constants.START_PROGRESS_X + (Constants.PROGRESS_STEP_WIDTH * step);
        float y2 = Constants.START_PROGRESS_Y;

        progressLine.setPosition(x1, y1, x2, y2);
    }

    private boolean workInProgress() {
        // Step 1 does not count as busy, so a second attack request can still be accepted before
        // the first progress step.
        return currentAnimationStep > 1 || currentScore < gameData.getPlayer().getScore();
    }

    public GameData getGameData() {
        return gameData;
    }

    @Override
    public Scene getScene() {
        // Without a mode, the screen starts a new game.
        return getScene(Constants.NEW_GAME_MODE);
    }
    
    @Override
    public Scene getScene(int mode) {
        // NEW mode builds or resets the scene, then creates or reuses the server objects.
        if (mode == Constants.NEW_GAME_MODE) {
            if (scene == null) {
                scene = new Scene();
                initScene();
            } else {
                resetScene();
            }
            initServerUIObjects();
            printScore(gameData.getPlayer().getScore());
            // The shown score is set to the real score so no count-up animation runs.
            currentScore = gameData.getPlayer().getScore();
            currentAnimationStep = 0;
            setConsoleMessage(Constants.SELECT_A_SERVER_MSG);
            SceneManager.playSound("voice-all-systems-operational.wav");
            return scene;
        } else if (mode == Constants.CONTINUE_GAME_MODE) {
            // CONTINUE mode also restores the saved path and redraws its lines. Any other mode
            // throws.
            if (scene == null) {
                scene = new Scene();
                initScene();
            } else {
                // resetScene empties the path, so a copy is taken first. addAll keeps
                // bottom-to-top order, and the copy is put back afterwards.
                Stack<Server> originalSelectionPath=null;
                if (!gameData.getSelectionPath().isEmpty()) {
                    originalSelectionPath = new Stack<Server>();
                    originalSelectionPath.addAll(gameData.getSelectionPath());
                }
                resetScene();
                if (originalSelectionPath != null) {
                    gameData.setSelectionPath(originalSelectionPath);
                }
            }
            Log.i(HackerDualityActivity.TAG, "Started inited other scene related objects");
            initServerUIObjects();
            printScore(gameData.getPlayer().getScore());
            currentScore = gameData.getPlayer().getScore();
            
            // Lines are drawn from the restored path; the server objects already exist, so
            // addLineToServer finds their contexts.
            drawSelectionPathLines();
            if (!gameData.getSelectionPath().isEmpty()) {
                updateServerImage(gameData.getSelectionPath().peek());
            }
            
            firewallOrVirusChanged = true;
            currentAnimationStep = 0;
            setConsoleMessage(Constants.GAME_RESUMED_MSG);
            SceneManager.playSound("voice-all-systems-operational.wav");
            return scene;
        }
        throw new RuntimeException("Unsupported mode " + mode);
    }

    @Override
    public String getName() {
        return SCENE_NAME;
    }

    @Override
    public void load() {
        // Always replaces the scene with a new one. Server sprites and the score appear only when
        // getScene runs; with a scene already present, getScene takes the reset branch.
        scene = new Scene();
        initScene();
    }

}
