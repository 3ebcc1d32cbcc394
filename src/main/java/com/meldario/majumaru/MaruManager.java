/*
 * Drives the game as a sequence of screens: views are appended to a shared first-in, first-out
 * queue in General, and each show call polls the next one, prepares it and makes it the current
 * view that the render loop updates and draws and that touches are routed to. Setup methods queue
 * a whole run up front, such as the five story levels each wrapped in loading, opening, splash and
 * ending views; most of them only queue, leaving the show call to the caller. An empty queue at a
 * show call exits the process.
 */
package com.meldario.majumaru;

import android.app.Service;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.FontGallery;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.level.Bonus22;
import com.meldario.majumaru.level.BonusDuel01;
import com.meldario.majumaru.level.BonusDuel02;
import com.meldario.majumaru.level.BonusDuel03;
import com.meldario.majumaru.level.Level;
import com.meldario.majumaru.level.Level0;
import com.meldario.majumaru.level.Level1;
import com.meldario.majumaru.level.Level2;
import com.meldario.majumaru.level.Level3;
import com.meldario.majumaru.level.Level4;
import com.meldario.majumaru.level.Level5;
import com.meldario.majumaru.player.Player;
import com.meldario.majumaru.util.FileUtil;
import com.meldario.majumaru.view.BonusGame;
import com.meldario.majumaru.view.GameLoadingView;
import com.meldario.majumaru.view.GameView;
import com.meldario.majumaru.view.HighScoresView;
import com.meldario.majumaru.view.LoadingView;
import com.meldario.majumaru.view.MainMenusView;
import com.meldario.majumaru.view.Notify;
import com.meldario.majumaru.view.OpeningGameView;
import com.meldario.majumaru.view.OptionView;
import com.meldario.majumaru.view.OptionsView;
import com.meldario.majumaru.view.SplashView;
import com.meldario.majumaru.view.View;
import com.meldario.majumaru.view.transition.EndingView01;
import com.meldario.majumaru.view.transition.EndingView02;
import com.meldario.majumaru.view.transition.EndingView03;
import com.meldario.majumaru.view.transition.EndingView04;
import com.meldario.majumaru.view.transition.EndingView05;
import com.meldario.majumaru.view.transition.OpeningBonus22;
import com.meldario.majumaru.view.transition.OpeningDuel01;
import com.meldario.majumaru.view.transition.OpeningDuel02;
import com.meldario.majumaru.view.transition.OpeningDuel03;
import com.meldario.majumaru.view.transition.OpeningView00;
import com.meldario.majumaru.view.transition.OpeningView01;
import com.meldario.majumaru.view.transition.OpeningView02;
import com.meldario.majumaru.view.transition.OpeningView03;
import com.meldario.majumaru.view.transition.OpeningView04;
import com.meldario.majumaru.view.transition.OpeningView05;
import com.meldario.majumaru.view.transition.TutorialView;

import java.util.LinkedList;
import java.util.Queue;

public class MaruManager {
    public GameView gameView;
    public SplashView splashView;
    
    /**
     * Loads the loading-screen images, fonts and paints, and creates the view queue, which must
     * exist before initialize queues the first views; vibration starts enabled.
     */
    public MaruManager(MaruActivity maruActivity){
        SoundGallery.initialize(maruActivity);
        /*INITIALIZE LOADING SCREEN*/
        ImageGallery.initialize("image/loading");
        FontGallery.initialize("font");
        PaintGallery.initialize();
        General.vibrator = (Vibrator)maruActivity.getSystemService(Service.VIBRATOR_SERVICE);
        General.queue = new LinkedList<View>();
        General.isVibrate = true;
    }
    
    /**
     * Queues the opening, loading and main menu views and shows the first of them, the opening.
     */
    public void initialize(){
        setInitialViewFirst();
        showNextView();
    }
    
    public void setInitialViewFirst(){
        setNextView(new OpeningGameView());
        setInitialView();
    }
    
    public void setInitialView(){
        setNextView(new LoadingView());
        setNextView(new MainMenusView());
    }
        
    /**
     * Restores a saved story run and starts it at once; returns false, with the queue untouched,
     * when there is no profile or its level is -1. gameType is set to STORYGAME in either case.
     */
    public static boolean continueGame(){
        boolean toret = true;
        General.gameType = General.STORYGAME;
        General.lastProfile = FileUtil.readProfile();
        Logcat.debug("Last profile : " + General.lastProfile);
        if (General.lastProfile != null && General.lastProfile.level != -1){
            General.player = new Player();
            // The player is rebuilt from the profile's boomCounter, health and score, along with
            // its scoring flags.
            General.player.boom.boomCounter = General.lastProfile.boomCount;
            General.player.setLife(General.lastProfile.healthPoint);
            General.score = General.lastProfile.score;
            General.tidakKenaPukulSamaSekali = General.lastProfile.tidakKenaPukulSamaSekali;
            General.diLevel9TidakPakaiBoom = General.lastProfile.diLevel9TidakPakaiBoom;
            General.isTamat = General.lastProfile.isTamat;
            // The menu's pending views are dropped so the run starts at the saved level: saved
            // level 3 falls through cases 3, 4 and 5, queuing 15 views plus LoadingView and
            // Notify, 17 in all.
            clearViews();
            Logcat.debug("Last profile score : " + General.score);
            // Cases fall through so every remaining level is queued
            switch (General.lastProfile.level){
            case 1:
                setNextView(new GameLoadingView(1));
                setNextView(new OpeningView01());
                setNextView(new GameView(new Level1(false)));
                setNextView(new SplashView());
                setNextView(new EndingView01());
            case 2:
                setNextView(new GameLoadingView(2));
                setNextView(new OpeningView02());
                setNextView(new GameView(new Level2(false)));
                setNextView(new SplashView());
                setNextView(new EndingView02());
            case 3:
                setNextView(new GameLoadingView(3));
                setNextView(new OpeningView03());
                setNextView(new GameView(new Level3(false)));
                setNextView(new SplashView());
                setNextView(new EndingView03());
                
            case 4:
                setNextView(new GameLoadingView(4));
                setNextView(new OpeningView04());
                setNextView(new GameView(new Level4(false)));
                setNextView(new SplashView());
                setNextView(new EndingView04());
            
            case 5:
                setNextView(new GameLoadingView(5));
                setNextView(new OpeningView05());
                setNextView(new GameView(new Level5(false)));
                setNextView(new SplashView());
                setNextView(new EndingView05());
            setNextView(new LoadingView());
            setNextView(new Notify());
            break;
            // Notify queues the high scores and the main menu; a saved level outside 1 to 5
            // queues only these two views.
            default:
            setNextView(new LoadingView());
            setNextView(new MainMenusView());
            }
            // Shows the first restored view, then drops the profile so it is not reused.
            showNextView();
            General.lastProfile = null;
        } else {
            toret = false;
        }
        return toret;
    }
    
    /**
     * Queues a fresh story run: a tutorial before level 1, then levels 1 to 5 each as loading,
     * opening, game, splash and ending views, closed by LoadingView and Notify. Score and the
     * scoring flags reset, and nothing is shown until the caller calls showNextView.
     */
    public void newGameSetting(){
        General.gameType = General.STORYGAME;
        General.player = new Player();
        General.score = 0;
        General.lastProfile = null;
        resetScoring();
        setNextView(new GameLoadingView(1));
        setNextView(new OpeningView01());
        setNextView(new GameView(new TutorialView()));
        setNextView(new GameView(new Level1(false)));
        setNextView(new SplashView());
        setNextView(new EndingView01());
        setNextView(new GameLoadingView(2));
        setNextView(new OpeningView02());
        setNextView(new GameView(new Level2(false)));
        setNextView(new SplashView());
        setNextView(new EndingView02());
        setNextView(new GameLoadingView(3));
        setNextView(new OpeningView03());
        setNextView(new GameView(new Level3(false)));
        setNextView(new SplashView());
        setNextView(new EndingView03());
        setNextView(new GameLoadingView(4));
        setNextView(new OpeningView04());
        setNextView(new GameView(new Level4(false)));
        setNextView(new SplashView());
        setNextView(new EndingView04());
        setNextView(new GameLoadingView(5));
        setNextView(new OpeningView05());
        setNextView(new GameView(new Level5(false)));
        setNextView(new SplashView());
        setNextView(new EndingView05());
        setNextView(new LoadingView());
        setNextView(new Notify());
    }
    
    /**
     * Queues a survival run on Level0 and resets only survivalScore, leaving score as it was; the
     * caller shows it.
     */
    public void newSurvivalSetting(){
        General.gameType = General.SURVIVALGAME;
        General.player = new Player();
        General.survivalScore = 0;
        General.lastProfile = null;
        setNextView(new LoadingView());
        setNextView(new OpeningView00());
        setNextView(new GameView(new Level0(false)));
    }
    
    /**
     * Queues one duel: 1 to 3 pick BonusDuel01 to 03, and any other value picks the Bonus22 stage.
     * gameType is left unchanged.
     */
    public void newDuelSetting(int i){
        General.player = new Player();
        switch (i){
        case 1:
            setNextView(new LoadingView());
            setNextView(new OpeningDuel01());
            setNextView(new GameView(new BonusDuel01(false)));
            break;
        case 2:
            setNextView(new LoadingView());
            setNextView(new OpeningDuel02());
            setNextView(new GameView(new BonusDuel02(false)));
            break;
        case 3:
            setNextView(new LoadingView());
            setNextView(new OpeningDuel03());
            setNextView(new GameView(new BonusDuel03(false)));
            break;
        default:
            setNextView(new LoadingView());
            setNextView(new OpeningBonus22());
            setNextView(new GameView(new Bonus22(false)));
        }
    }
    
    /**
     * The flags start true or false here for a new run; continueGame restores them from the
     * profile instead.
     */
    private void resetScoring(){
        General.tidakKenaPukulSamaSekali = true;
        General.diLevel9TidakPakaiBoom = true;
        General.isTamat = false;
   }
    
    /**
     * Called once per frame by the render loop; currentView must already be set, which initialize
     * does before the loop starts.
     */
    public void onUpdate(){
        General.currentView.onUpdate();
    }
    
    public void onDraw(){
        General.currentView.onDraw();
    }
    
    /**
     * Appends to the tail; views are shown first in, first out.
     */
    public static void setNextView(View v){
            General.queue.add(v);
    }
    
    public static void clearViews(){
        General.queue.clear();
    }
    
    /**
     * Does nothing once isFinish is set, and exits the process on an empty queue. Otherwise the
     * head view is initialized and reset before it becomes currentView, so the render loop on its
     * own thread goes on with the old view until the new one is prepared; clearing isPaused wakes
     * a loop that setPauseTrue paused.
     */
    public static void showNextView(){
        Logcat.debug("Show Next View");
        if (General.isFinish){
            Logcat.error("MaruManager.showNextView canceling procedure");
        } else {
            if (General.queue.size() == 0){
                Logcat.error("|GameManager.nextView| Queue empty!");
                System.exit(0);
            } else {
                View v = General.queue.poll();
                v.initialize();
                v.onReset();
                General.currentView = v;
                if (General.maruThread != null){
                    General.maruThread.isPaused = false;
                }
            }
        }
    }
    
    /**
     * Like showNextView but skips initialize and onReset, so the view resumes with whatever state
     * it kept; the back key uses it to leave the in-game options.
     */
    public static void showNextViewWithoutInitAndReset(){
        Logcat.debug("Show Next View Without init");
        if (General.isFinish){ 
            Logcat.error("MaruManager.showNextView canceling procedure");
        } else {
            if (General.queue.size() == 0){
                Logcat.error("|GameManager.nextView| Queue empty!");
                System.exit(0);
            } else {
                View v = General.queue.poll();
                General.currentView = v;
                if (General.maruThread != null){
                    General.maruThread.isPaused = false;
                }
            }
        }
    }
    
    /**
     * Shows the given view at once, outside the queue, which stays as it was.
     */
    public static void showNextViewForced(View v){
        if (General.isFinish){
            Logcat.error("MaruManager.showNextView canceling procedure");
        } else {
            v.initialize();
            v.onReset();
            General.currentView = v;
            if (General.maruThread != null){
                General.maruThread.isPaused = false;
            }
        }
    }
    
    /**
     * Appends and then shows the queue head, so the new game view appears only if the queue was
     * empty; with views already waiting, the oldest one is shown and the game view waits its turn.
     */
    public void playGameView(Level l){
        gameView = new GameView(l);
        setNextView(gameView);
        showNextView();
    }
    
    /**
     * Game, option, bonus and high score views get every motion event, moves and lifts included;
     * all other views see only touch-down events.
     */
    public void onDown(MotionEvent ev){
        if (General.currentView instanceof GameView){
            General.currentView.onDown(ev);
        } else if (General.currentView instanceof OptionView){
            General.currentView.onDown(ev);
        } else if (General.currentView instanceof BonusGame){
            General.currentView.onDown(ev);
        } else if (General.currentView instanceof OptionsView){
            General.currentView.onDown(ev);
        } else if (General.currentView instanceof HighScoresView){
            General.currentView.onDown(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN){
            General.currentView.onDown(ev);
        }
    }
    
    /**
     * Appends all of q in its iteration order.
     */
    public static void setNextViews(Queue<View> q){
        General.queue.addAll(q);
    }
    
    /**
     * Puts v at the head by building a new queue and replacing General.queue: with [A, B] queued,
     * insertView(C) gives [C, A, B] and the next show call shows C.
     */
    public static void insertView(View v){
        Queue<View> q = new LinkedList<View>();
        q.add(v);
        q.addAll(General.queue);
        General.queue = q;
    }
}
