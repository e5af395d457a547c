/*
 * Runs one game of timed card guessing between teams A and B over three rounds. onCreate builds
 * the deck, three cards per player, from bundled semicolon-separated word lists or from a custom
 * theme in ThemeDB, or else restores the deck from saved state. onResume then starts a half-second
 * Timer whose ticks are posted to the UI thread to count down the turn. The found and pass buttons
 * draw cards through nextCard, whose chained animations re-enable the buttons. When time runs out,
 * nextPlayer hands over to ReadyActivity, and when the deck is empty, nextRound does. The cards
 * found in one round become the next round's deck, and after round three the scores go to
 * ReadyActivity.
 */
package com.solbebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallator.database.ThemeDB;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity {

    private AlertDialog.Builder builder;
    private ProgressBar mProgressBar;
    private Button buttonMiddle;
    private RelativeLayout buttonFound, buttonPass;
    private Vibrator vibe;
    private TextView timeLabel;
    /**
     * Team now playing, "A" or "B"; nextPlayer and nextRound flip it, and it decides which score a
     * found card adds to.
     */
    private String currentTeam = "A";
    private TextView roundLabel, teamLabel;
    private Animation anim_shrink, anim_grow;
    private String currentCard;
    /**
     * Cards still to show this round; currentCard has already been removed from it, and passed
     * cards are appended back at its end.
     */
    private List<String> gameCards = new ArrayList<String>();
    /**
     * Cards guessed this round, which nextRound shuffles into the deck for the following round.
     */
    private List<String> foundCards = new ArrayList<String>();
    /**
     * score1 belongs to team A and score2 to team B; both keep counting across all three rounds.
     */
    private int score1 = 0, score2 = 0;
    /**
     * foundTimes counts the cards found in the current turn and is reset whenever the turn passes
     * to the other team.
     */
    private int currentRound = 1, foundTimes = 0;
    private SoundPool soundPool;
    /**
     * Set once the pool reports a finished load; playSound stays silent until then.
     */
    private boolean loaded;
    private int buzzSoundID, cashSoundID, timeSoundID;
    private boolean sound, vibrate;
    private Timer timer = new Timer();
    /**
     * decompte counts half-second ticks while time is the turn length in seconds, so a 30-second
     * turn starts decompte at 60.
     */
    private int decompte = 30, time = 30;
    private ThemeDB themeDB;
    private String themeName;
    /**
     * Theme ids from the intent: -1 selects a custom theme from ThemeDB, and 1 to 6 select the
     * bundled lists.
     */
    private List<Integer> types = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TimesUpActivity.getInterfacePreference(this)){
        	setContentView(R.layout.game_new);
        }
        else{
        	setContentView(R.layout.game);
        }

        roundLabel = (TextView) findViewById(R.id.textViewRound);
        teamLabel = (TextView) findViewById(R.id.textViewTeam);
        timeLabel = (TextView) findViewById(R.id.textViewTime);

        buttonFound = (RelativeLayout) findViewById(R.id.buttonFound);
        buttonPass = (RelativeLayout) findViewById(R.id.buttonPass);
        buttonMiddle = (Button) findViewById(R.id.buttonMiddle);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);

        Intent intent = getIntent();
        int players = intent.getIntExtra("players", -1);
        // Each player gets three cards, so 6 players give a deck of 18.
        int cardNumber = players * 3;

        // Must run before the sound, vibration and countdown setup below, which read the fields it
        // fills.
        getPreferences();

        initAnimations();

        if (sound) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Load the sound
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    loaded = true;
                }
            });
            timeSoundID = soundPool.load(this, R.raw.sound1, 1);
            cashSoundID = soundPool.load(this, R.raw.cash, 1);
            buzzSoundID = soundPool.load(this, R.raw.buzz, 1);
        }

        if (vibrate)
            vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Credits the playing team and keeps the card for the next round; both buttons stay
        // unclickable until the next card's grow animation ends.
        buttonFound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playSound(cashSoundID);
                // setting clickable false to prevent users from double clicking
                buttonPass.setClickable(false);
                buttonFound.setClickable(false);
                foundCards.add(currentCard);
                foundTimes++;
                if (currentTeam.equals("A"))
                    score1++;
                else
                    score2++;
                // if last card, recreate a round
                if (gameCards.size() == 0)
                    nextRound();
                else
                    nextCard();
            }
        });

        // Puts the passed card back at the end of the deck, so nextCard always has a card to draw,
        // even if that is the same card again.
        buttonPass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playSound(buzzSoundID);
                // setting clickable false to prevent users from double clicking
                buttonPass.setClickable(false);
                buttonFound.setClickable(false);
                gameCards.add(currentCard);
                nextCard();
            }
        });

        // A fresh start builds the deck; otherwise the whole game state comes back from the bundle
        // written by onSaveInstanceState.
        if (savedInstanceState == null) {
            List<String> cardsList = new ArrayList<String>();

            types = intent.getIntegerArrayListExtra("types");
            if (types.contains(-1)) {
                themeDB = new ThemeDB(this);
                themeName = intent.getStringExtra("theme");
                Cursor cursor = themeDB.getCardsCursor(themeName);
                cardsList = new ArrayList<String>(themeDB.getTheme(cursor, themeName).cards);
            } else {
                // Each chosen list adds cardNumber / types.size() + 1 shuffled cards, so rounding
                // down cannot leave the total short: 18 cards over 4 types gives 5 each, 20 in
                // all.
                if (types.contains(1)) {
                    String[] listOfCards = convertStreamToString(getResources().openRawResource(R.raw.actors)).split(";");
                    // Arrays.asList is backed by listOfCards, so the shuffle reorders the array
                    // before the first entries are taken.
                    List<String> temp = Arrays.asList(listOfCards);
                    Collections.shuffle(temp);
                    cardsList.addAll(temp.subList(0, cardNumber / types.size() + 1));
                }

                if (types.contains(2)) {
                    String[] listOfCards = convertStreamToString(getResources().openRawResource(R.raw.manga)).split(";");
                    List<String> temp = Arrays.asList(listOfCards);
                    Collections.shuffle(temp);
                    cardsList.addAll(temp.subList(0, cardNumber / types.size() + 1));
                }

                if (types.contains(3)) {
                    String[] listOfCards = convertStreamToString(getResources().openRawResource(R.raw.singers)).split(";");
                    List<String> temp = Arrays.asList(listOfCards);
                    Collections.shuffle(temp);
                    cardsList.addAll(temp.subList(0, cardNumber / types.size() + 1));
                }

                if (types.contains(4)) {
                    String[] listOfCards = convertStreamToString(getResources().openRawResource(R.raw.geek)).split(";");
                    List<String> temp = Arrays.asList(listOfCards);
                    Collections.shuffle(temp);
                    cardsList.addAll(temp.subList(0, cardNumber / types.size() + 1));
                }

                if (types.contains(5)) {
                    String[] listOfCards = convertStreamToString(getResources().openRawResource(R.raw.tvshows)).split(";");
                    List<String> temp = Arrays.asList(listOfCards);
                    Collections.shuffle(temp);
                    cardsList.addAll(temp.subList(0, cardNumber / types.size() + 1));
                }

                if (types.contains(6)) {
                    String[] listOfCards;
                    // A French default locale gets the French movie list; every other locale gets
                    // the English one.
                    if (Locale.getDefault().getLanguage().equals("fr"))
                        listOfCards = convertStreamToString(getResources().openRawResource(R.raw.movies_fr)).split(";");
                    else
                        listOfCards = convertStreamToString(getResources().openRawResource(R.raw.movies_en)).split(";");
                    List<String> temp = Arrays.asList(listOfCards);
                    Collections.shuffle(temp);
                    cardsList.addAll(temp.subList(0, cardNumber / types.size() + 1));
                }
            }

            // The merged list is shuffled again so the themes interleave, then cut to cardNumber;
            // with 20 cards for 18 slots, 2 are dropped.
            Collections.shuffle(cardsList);
            if (cardsList.size() <= cardNumber)
                gameCards = cardsList;
            else
                gameCards = cardsList.subList(0, cardNumber);

            // The first card is drawn now, and startGame displays it when onResume runs.
            currentCard = gameCards.remove(0);
            decompte = time * 2;
        } else {
            // Restores the same keys that onSaveInstanceState writes, so a recreated screen
            // continues the same turn.
            decompte = savedInstanceState.getInt("decompte");
            gameCards = new ArrayList<String>(Arrays.asList(savedInstanceState.getStringArray("gameCards")));
            foundCards = new ArrayList<String>(Arrays.asList(savedInstanceState.getStringArray("foundCards")));
            currentCard = savedInstanceState.getString("currentCard");
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            currentRound = savedInstanceState.getInt("currentRound");
            foundTimes = savedInstanceState.getInt("foundTimes");
            currentTeam = savedInstanceState.getString("currentTeam");
        }
    }

    /**
     * Plays a sample at the music stream's current level (volume 6 of max 15 plays at 0.4), and
     * does nothing while sound is off or loading has not completed.
     */
    private void playSound(int soundID) {
        if (sound) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = actualVolume / maxVolume;
            if (loaded) {
                soundPool.play(soundID, volume, volume, 1, 0, 1f);
            }
        }
    }

    /**
     * Buzzes for 500 ms, only when the preference is on and the service was obtained in onCreate.
     */
    private void vibrate() {
        if (vibrate) { // check preference
            if (vibe != null) {
                vibe.vibrate(500);
            }
        }
    }

    /**
     * Called when the deck runs out. After round 3 it sends the final scores to ReadyActivity with
     * cas 4 and closes the game; otherwise it reuses the found cards as the next deck and opens
     * ReadyActivity with cas 3.
     */
    private void nextRound() {
        stopTimer();
        decompte = time * 2;
        if (currentRound == 3) { // if it's the last round, show score
            Intent intent = new Intent(getApplicationContext(), ReadyActivity.class);
            intent.putExtra("team", currentTeam);
            intent.putExtra("found", foundTimes);
            intent.putExtra("scoreA", score1);
            intent.putExtra("scoreB", score2);
            intent.putExtra("cas", 4);
            startActivity(intent);
            finish();
        } else {
            // foundCards is not empty here, because the found handler has just added the last
            // card, so the remove(0) below has a card to take.
            Collections.shuffle(foundCards); // shuffle cards
            gameCards = foundCards;
            foundCards = new ArrayList<String>();
            currentCard = gameCards.remove(0);
            // go to the next round
            Intent intent = new Intent(getApplicationContext(), ReadyActivity.class);
            // The extras are filled before the counters change, so ReadyActivity receives the
            // finishing team, round and count; round and team are then advanced for the next
            // onResume.
            intent.putExtra("team", currentTeam);
            intent.putExtra("round", currentRound);
            intent.putExtra("found", foundTimes);
            intent.putExtra("scoreA", score1);
            intent.putExtra("scoreB", score2);
            intent.putExtra("cas", 3);
            foundTimes = 0;
            currentRound++;
            currentTeam = currentTeam.equals("A") ? "B" : "A";
            startActivity(intent);
        }
    }

    /**
     * Draws the next card but keeps the old text until the shrink animation ends; the listeners
     * from initAnimations then show the new card and re-enable the buttons.
     */
    public void nextCard() {
        currentCard = gameCards.remove(0);
        buttonMiddle.startAnimation(anim_shrink); // animation
    }

    /**
     * Called when the clock reaches zero. It reports the team and its count to ReadyActivity with
     * cas 2, resets the count and hands the turn to the other team. The deck and currentCard are
     * untouched, so the unguessed card carries over.
     */
    private void nextPlayer() {
        Intent intent = new Intent(getApplicationContext(), ReadyActivity.class);
        intent.putExtra("team", currentTeam);
        intent.putExtra("found", foundTimes);
        intent.putExtra("round", currentRound);
        intent.putExtra("cas", 2);
        foundTimes = 0;
        currentTeam = currentTeam.equals("A") ? "B" : "A";
        startActivity(intent);
    }

    /**
     * A cancelled java.util.Timer cannot accept new tasks, which is why startGame creates a fresh
     * Timer after calling this.
     */
    public void stopTimer() {
        timer.cancel();
        timer.purge();
    }

    /**
     * Rounds 1 and 2 each get their own bubble, and any later round uses the third background.
     */
    public void setRound() {
        if (currentRound == 1)
            roundLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.bubble1));
        else if (currentRound == 2)
            roundLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.bubble2));
        else
            roundLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.drama));
    }

    /**
     * Redraws the labels from the current state and restarts the countdown from decompte, so a
     * turn paused by onStop resumes where it stopped.
     */
    public void startGame() {
        setRound();
        mProgressBar.setMax(time * 2);
        mProgressBar.setProgress(decompte);
        teamLabel.setText(getResources().getString(R.string.team, currentTeam));

        final Handler handler = new Handler();
        final Runnable mUpdateResults = new Runnable() {
            public void run() {
                // Labels change only on even ticks, once per second: decompte 19 changes nothing,
                // and 18 shows "09".
                if (decompte % 2 == 0) {
                    int temp = decompte / 2;
                    // From 9 seconds down, each second plays the tick sound, turns the label red
                    // and pads it to two digits.
                    if (temp <= 9) {
                        playSound(timeSoundID);
                        timeLabel.setTextColor(getResources().getColor(R.color.red));
                        timeLabel.setText("0" + Integer.toString(temp));
                    } else
                        timeLabel.setText(Integer.toString(temp));
                }
                mProgressBar.setProgress(decompte);
                decompte--;
                // At zero the timer stops and the clock is refilled before control passes to
                // nextPlayer, so the next turn starts full.
                if (decompte <= 0) {
                    vibrate();
                    stopTimer();
                    decompte = time * 2;
                    nextPlayer();
                }
            }
        };
        // set timer task to be executed every half second, in place of the one from the last resume
        stopTimer();
        timer = new Timer();
        // Timer threads must not touch views, so each tick is posted to the Handler made on the UI
        // thread, every 500 ms with no initial delay.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                handler.post(mUpdateResults);
            }
        }, 0, 500);
        buttonMiddle.setText(currentCard.trim());
    }

    public void startDialog(String team) {
        builder.setTitle(team);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads the whole stream as UTF-8 text in 1024-character chunks. A null stream gives an empty
     * string, and a read error returns what was read before it; a non-null stream is closed either
     * way.
     */
    static public String convertStreamToString(InputStream is) {
        String s = "";
        if (is != null) {
            Writer writer = new StringWriter();
            try {
                char[] buffer = new char[1024];
                Reader reader = new BufferedReader(new InputStreamReader(is,
                        "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            s = writer.toString();
        }
        return s;
    }

    /**
     * Stores every value that the restore branch of onCreate reads back, under the same keys, with
     * both card lists saved as string arrays.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("decompte", decompte);
        outState.putStringArray("gameCards", gameCards.toArray(new String[gameCards.size()]));
        outState.putStringArray("foundCards", foundCards.toArray(new String[foundCards.size()]));
        outState.putString("currentCard", currentCard);
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("currentRound", currentRound);
        outState.putInt("foundTimes", foundTimes);
        outState.putString("currentTeam", currentTeam);
        super.onSaveInstanceState(outState);
    }

    /**
     * timeByRound is stored as a string and parsed to seconds, 30 when unset; vibration and sound
     * default to off.
     */
    private void getPreferences() {
        // Get the user shared preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        vibrate = preferences.getBoolean("vibration", false);
        sound = preferences.getBoolean("sound", false);
        time = Integer.parseInt(preferences.getString("timeByRound", "30"));
    }

    /**
     * Chains the two card animations: the text swaps while the button is shrunk, and found and
     * pass become clickable again only once it has grown back, which the click handlers rely on.
     */
    private void initAnimations() {
        anim_shrink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shrink);
        anim_grow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow);

        anim_shrink.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                buttonMiddle.setText(currentCard.trim());
                buttonMiddle.startAnimation(anim_grow);
            }
        });

        anim_grow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                buttonFound.setClickable(true);
                buttonPass.setClickable(true);
            }
        });
    }

    /**
     * Each time the screen comes back, the label colour and buttons are reset and startGame
     * restarts the countdown from the saved decompte.
     */
    @Override
    protected void onResume() {
        timeLabel.setTextColor(getResources().getColor(R.color.black));
        buttonPass.setClickable(true);
        buttonFound.setClickable(true);
        startGame();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // stop the timer in order to prevent from messing the game up
        stopTimer();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The pool exists only when sound was enabled in onCreate.
        if (soundPool != null)
            soundPool.release();
        super.onDestroy();
    }
}
