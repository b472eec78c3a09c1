package app.data;

/**
 * The game's one static state: settings loaded from the preferences, the scores of the running
 * board, the ad and review counters and the achievement flags.
 */
public class GameData {

    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    public static boolean adsRemoved = false;
    public static boolean deferStart = true;

    // Font scale per pixel of screen width and height.
    public static float uiScaleX = 0.002f;
    public static float uiScaleY = 0.002f;

    // -1 while no best time is stored.
    public static long bestTime = -1;
    public static long bestTime16 = -1;
    public static long bestTime24 = -1;
    public static long bestTime36 = -1;
    public static long bestTime42 = -1;
    public static long bestTimeRanked = -1;
    public static long bestScore = 0;

    public static int points = 0;
    public static int moves = 0;
    public static int tries = 0;
    public static int round = 1;

    public static int replayCount = 1;
    public static int adInterval = 5;
    public static int gamesPlayed = 1;
    public static int adFrequency = 3;
    public static int playsBeforeReview = 10;

    public static boolean achievementTheFirst = false;
    public static boolean achievement16Cards = false;
    public static boolean achievement24Cards = false;
    public static boolean achievement36Cards = false;
    public static boolean achievement42Cards = false;
    public static boolean achievementDoingWell = false;
    public static boolean achievementGreat = false;
    public static boolean achievementUnstoppable = false;

    public static String fontFile = "data/font/font.fnt";
    public static String fontImage = "data/font/font.png";
}
