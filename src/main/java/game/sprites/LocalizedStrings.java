/*
 * Supplies every player-facing text in public static fields that other classes read directly, plus
 * instance fields for the store name. The constructor picks a language from the default locale, or
 * from the screen's services on iOS, and runs one loader. Each loader assigns all fifty static
 * texts, so the latest construction or loader call decides what every reader sees, and calling
 * another loader fully replaces the previous language. The field initialisers are visible only
 * before the first construction, and some differ from loadEnglish, such as startLabel.
 * reviewPrompt is built from storePrefix and storeName when a loader runs, so the store name must
 * be set first.
 */
package game.sprites;

import java.util.Locale;

import app.halloween.HalloweenScreen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class LocalizedStrings {
    /**
     * Static and shared: a value written by any instance is seen everywhere. Line breaks and
     * leading spaces inside these strings are part of the displayed text and shape how it wraps
     * and indents.
     */
    public static String triesSuffix = " tries";
    public static String completedLabel = "Completed";
    public static String playAgainLabel = "Play again";
    public static String tryAgainLabel = "Try again!";
    public static String noLabel = "No";
    public static String yesLabel = "Yes";
    public static String startLabel = "Start";
    public static String shopLabel = "Shop";
    public static String buyLabel = "Buy";
    public static String menuLabel = "Menu";
    public static String mainScreenLabel = "Main screen";
    public static String mainScreenTitle = "Main screen";
    public static String cancelLabel = "Cancel";
    public static String exitLabel = "Exit";
    public static String playAgainButton = "Play again";
    public static String rateLabel = "Rate";
    public static String creditsLabel = "Credits";
    public static String returnLabel = "Return";
    public static String okLabel = "OK";
    public static String restartLabel = "Restart";
    public static String achievementsLabel = "Achievements";
    public static String recordLabel = "Record";
    public static String privacyPolicyLabel = "Privacy Policy";
    public static String welcomeLabel = "Welcome";
    public static String acceptLabel = "Accept";
    /**
     * Ends with a trailing space, so text concatenated after it stays separated by one space.
     */
    public static String acceptPrompt = "Before starting to improve your memory you have to accept our ";
    public static String removeAdsLabel = "Remove Advertising";
    /**
     * The default stops after the word before the store name; each loader rebuilds it with
     * storePrefix and storeName appended.
     */
    public static String reviewPrompt = "Give your review about the game\n    on the ";
    public static String cards16Label = "16 Cards";
    public static String cards24Label = "24 Cards";
    public static String cards36Label = "36 Cards";
    public static String cards42Label = "42 Cards";
    public static String bestTimeModeLabel = "Best time mode";
    public static String surviveModeLabel = "Survive mode";
    public static String memoryGameTitle = "Memory Game";
    public static String rankedModeLabel = "Ranked mode";
    public static String gameModeLabel = "Game mode";
    /**
     * The default carries hand-placed line breaks; loadEnglish replaces it with one unbroken line.
     */
    public static String leaveWarning = "If you return to select another\ngame mode you will lose your\ncurrent progess. Would you like\n           leave anyway?";
    public static String connectionErrorMessage = "Something went wrong. Please\ncheck your internet connection.";
    public static String livesInfoMessage = "You have 10 lives to play each\nlevel and it'll reset every time\nyou level up. If you find a pair\nyou earn a life, if you make a\nmistake you lose a life. While \n you progress you get more\npoints according to the level.";
    public static String instructionsMessage = "  Try to find all the pairs\nof cards as fast as you can\n and try to be in the top\n                rank.";
    public static String rankedLabel = "Ranked";
    public static String startButton = "Start";
    public static String bestTimeText = " The best time in this mode:";
    public static String bestScoreText = " Your best pontuation\nin the ranked mode is:";
    public static String matchTimeText = " Your time in this match:";
    public static String matchScoreText = " Pontuation in this match:";
    public static String retryMessage = " Don't give up, try again!";
    public static String newRecordMessage = "Well done, new record!";
    /**
     * Padded with spaces on both sides so it can sit between two concatenated values.
     */
    public static String withText = " with ";

    String defaultLanguage = "EN";
    /**
     * Instance field: the constructor overwrites it on Android and iOS, and other application
     * types keep this default.
     */
    public String storeName = "Google play store!";
    /**
     * Inserted directly before storeName in every reviewPrompt.
     */
    public String storePrefix = "";

/**
 * Picks exactly one loader from a language string. Locale.toString() gives forms like "pt_BR",
 * which upper-cases to "PT_BR". screen is dereferenced only on iOS.
 */
public LocalizedStrings(HalloweenScreen screen) {
        // Locale.toString() gives forms such as "pt_BR", which becomes "PT_BR" here; the
        // constructor needs a running libGDX application, since it reads Gdx.app.
        String lang = Locale.getDefault().toString().toUpperCase();

        // storeName is set before any loader runs because the loaders read it into reviewPrompt;
        // only one of these two checks can match.
        if(Gdx.app.getType()== Application.ApplicationType.Android) storeName = "Google play store";
        if(Gdx.app.getType()== Application.ApplicationType.iOS) {
            storeName = "App Store";
            // On iOS the language is taken from the game's services instead of the default locale
            lang = screen.getServices().getLanguage().toUpperCase();
        }

        // Gdx.app.log takes a tag and a message, so the chosen string is logged under this tag.
        Gdx.app.log("Language: ", lang);

        // contains matches anywhere in the string and the first hit wins: "FR_DE" gives French
        // because FR is tested before DE, and "EN_ES" gives Spanish.
        if (lang.contains("PT")) {
            this.loadPortuguese();
        } else if (lang.contains("FR")) {
            this.loadFrench();
        } else if (lang.contains("DE")) {
            this.loadGerman();
        } else if (lang.contains("IT")) {
            this.loadItalian();
        } else if (lang.contains("ES")) {
            this.loadSpanish();
        } else {
            // Any string matching none of the five codes, such as "EN_US", falls back to English.
            this.loadEnglish();
        }

    }

/**
 * Assigns all fifty statics, so it fully undoes a previous loader.
 */
public void loadEnglish() {
    recordLabel = "Record";
    cards16Label = "16 Cards";
    cards24Label = "24 Cards";
    cards36Label = "36 Cards";
    cards42Label = "42 Cards";
    bestTimeModeLabel = "Best time mode";
    surviveModeLabel = "Survive mode";
    memoryGameTitle = "Memory Game";
    rankedModeLabel = "Ranked mode";
    gameModeLabel = "Game mode";
    leaveWarning = "If you return to select another game mode you will lose your current progess. Would you like to leave anyway?";
    connectionErrorMessage = "Something went wrong. Please check your internet connection.";
    livesInfoMessage = "You have 10 lives to play each level and it'll reset every time you level up. If you find a pair you earn a life, if you make a mistake you lose a life. While you progress you get more points according to the level.";
    instructionsMessage = "  Try to find all the pairs of cards as fast as you can and try to be in the top rank.";
    rankedLabel = "Ranked";
    startButton = "Start";
    bestTimeText = "The best time in this mode:";
    bestScoreText = " Your best pontuation\nin the ranked mode is:";
    matchTimeText = " Your time in this match:";
    matchScoreText = " Pontuation in this match:";
    retryMessage = " Don't give up, try again!";
    newRecordMessage = "Well done, new record!";
    playAgainLabel = "Play again";
    withText = " with ";
    triesSuffix = " tries";
    completedLabel = "Completed";
    // Concatenated now, so changing storeName or storePrefix afterwards has no effect until a
    // loader runs again.
    reviewPrompt = "Give your review about the game on the " + this.storePrefix + this.storeName;
    tryAgainLabel = "Try again!";
    noLabel = "No";
    yesLabel = "Yes";
    // Replaces the shorter default "Start" that the field initialiser gives.
    startLabel = "Touch to start";
    // Leading spaces are displayed; other loaders use different amounts.
    shopLabel = "   Shop";
    buyLabel = "Buy";
    menuLabel = "Menu";
    // mainScreenLabel and mainScreenTitle are separate texts, and here only the label changes from
    // its default.
    mainScreenLabel = "Level select";
    mainScreenTitle = "Main screen";
    cancelLabel = "Cancel";
    exitLabel = "Exit";
    // Differs from playAgainLabel above, which keeps the longer form.
    playAgainButton = "Play";
    rateLabel = "Rate";
    creditsLabel = "Credits";
    returnLabel = "Return";
    okLabel = "OK";
    restartLabel = "Restart";
    achievementsLabel = "Achievements";
    privacyPolicyLabel = "Privacy Policy";
    welcomeLabel = "Welcome";
    acceptLabel = "Accept";
    acceptPrompt = "Hello before training your memory you must accept our ";
    removeAdsLabel = "Remove Advertising";

}

/**
 * Assigns all fifty statics, like every loader.
 */
public void loadFrench() {
    recordLabel = "Meilleur";
    cards16Label = "16 Cartes";
    cards24Label = "24 Cartes";
    cards36Label = "36 Cartes";
    cards42Label = "42 Cartes";
    bestTimeModeLabel = "Meilleur temps";
    surviveModeLabel = "Survivre";
    memoryGameTitle = "Jeux de mémoire";
    rankedModeLabel = "Compétitif";
    gameModeLabel = "Mode de jeu";
    leaveWarning = "Si vous partez maintenant, vous perdrez tout le progrès de ce match. Voulez-vous continuer?";
    // Unlike the English version, this keeps explicit line breaks and indentation, so wrapping is
    // decided per language.
    connectionErrorMessage = "Quelque chose a mal tourné. Vérifiez\n   si vous êtes connecté à Internet";
    livesInfoMessage = "Vous avez 10 vies par tour. Pour chaque erreur, une vie de moins, pour chaque succès une vie supplémentaire. Utilisez votre mémoire pour survivre et aller aussi loin que possible.";
    instructionsMessage = "Essayez de trouver les paires de cartes aussi vite que possible.";
    rankedLabel = "Compétitif";
    startButton = "Commencer";
    bestTimeText = "Meilleur temps dans ce mode:";
    // The embedded break and leading spaces lay the score text out over two lines.
    bestScoreText = " Votre meilleur score\n      dans ce mode:";
    matchTimeText = " Votre temps dans ce match:";
    matchScoreText = " Score dans ce match:";
    retryMessage = "N'abandonnez pas, réessayez!";
    newRecordMessage = "Excellent!";
    withText = " avec ";
    triesSuffix = " tentatives.";
    completedLabel = "Complet";
    // Like every loader, it reads storeName and storePrefix at call time.
    reviewPrompt = "Laissez votre avis en " + this.storePrefix + this.storeName;
    playAgainLabel = "Jouer à nouveau";
    tryAgainLabel = "Réessayer!";
    noLabel = "Non";
    yesLabel = "Oui";
    startLabel = "Commencer";
    shopLabel = "Boutique";
    buyLabel = "Acheter";
    menuLabel = "Menu";
    mainScreenLabel = "Choisir le niveau";
    mainScreenTitle = "Écran principal";
    cancelLabel = "Annuler";
    exitLabel = "Sortie";
    playAgainButton = "Jouer";
    rateLabel = "Évaluer";
    creditsLabel = "Crédits";
    returnLabel = "Retour";
    okLabel = "OK";
    restartLabel = "Redémarrer";
    achievementsLabel = "Réalisations";
    privacyPolicyLabel = "Politique de Confidentialité";
    welcomeLabel = "Bienvenu";
    acceptLabel = "Accepter";
    acceptPrompt = "Avant de commencer à améliorer votre mémoire, vous devez accepter notre ";
    removeAdsLabel = "Supprimer la publicité";
}

/**
 * Assigns all fifty statics; recordLabel comes later in the list, but the order of assignments
 * does not change the result.
 */
public void loadGerman() {
    cards16Label = "16 Spielkarten";
    cards24Label = "24 Spielkarten";
    cards36Label = "36 Spielkarten";
    cards42Label = "42 Spielkarten";
    bestTimeModeLabel = "Beste Zeit";
    surviveModeLabel = "Überleben";
    memoryGameTitle = "Memory-Spiel";
    rankedModeLabel = "Wettbewerbsfähig";
    gameModeLabel = "Spielmodus";
    leaveWarning = "Wenn Sie jetzt gehen, werden Sie den ganzen Fortschritt dieses Spiels verlieren. Willst du weitermachen?";
    // Leading spaces and two line breaks set this message's layout.
    connectionErrorMessage = "  Etwas ist schief gelaufen.\nÜberprüfen Sie, ob Sie mit\ndem Internet verbunden sind";
    livesInfoMessage = "Du hast 10 Leben pro Runde. Für jeden Fehler ein Leben weniger, für jeden Treffer ein zusätzliches Leben. Nutze dein Gedächtnis, um zu überleben und so weit wie möglich zu kommen.";
    instructionsMessage = "Versuchen Sie, die Kartenpaare so schnell wie möglich zu finden.";
    rankedLabel = "Wettbewerbsfähig";
    startButton = "Anfang";
    bestTimeText = "Ihre beste Zeit:";
    bestScoreText = " Dein bestes Ergebnis\n    in diesem Modus:";
    matchTimeText = " Deine Zeit in diesem Spiel:";
    matchScoreText = " Punkte in diesem Spiel:";
    retryMessage = " Gib nicht auf!";
    newRecordMessage = "Ausgezeichnet!";
    withText = " mit ";
    triesSuffix = " versuche";
    completedLabel = "Fertig";
    // Unlike the other loaders, more text follows the store name.
    reviewPrompt = "Geben Sie Ihre Meinung im " + this.storePrefix + this.storeName + " ab!";
    playAgainLabel = "Wiederholung";
    recordLabel = "Beste";
    tryAgainLabel = "Wiederholen!";
    noLabel = "Nein";
    yesLabel = "Ja";
    startLabel = "Anfang";
    shopLabel = "Geschäft";
    buyLabel = "Kaufen";
    menuLabel = "Menü";
    mainScreenLabel = "Stufe auswählen";
    mainScreenTitle = "Hauptbildschirm";
    cancelLabel = "Stornieren";
    exitLabel = "Ausgang";
    playAgainButton = "Abspielen";
    rateLabel = "Bewerten";
    creditsLabel = "Kredite";
    returnLabel = "Rückkehr";
    okLabel = "OK";
    restartLabel = "Neustart";
    achievementsLabel = "Erfolge";
    privacyPolicyLabel = "Datenschutz-Bestimmungen.";
    welcomeLabel = "Willkommen";
    acceptLabel = "Akzeptieren";
    acceptPrompt = "Bevor Sie mit der Verbesserung Ihres Gedächtnisses beginnen, müssen Sie unsere ";
    removeAdsLabel = "Werbung entfernen";
}

/**
 * Assigns all fifty statics.
 */
public void loadItalian() {
    cards16Label = "16 Carte";
    cards24Label = "24 Carte";
    cards36Label = "36 Carte";
    cards42Label = "42 Carte";
    bestTimeModeLabel = "Miglior tempo";
    surviveModeLabel = "Sopravvivenza";
    memoryGameTitle = "Gioco di memoria";
    rankedModeLabel = "Competitivo";
    gameModeLabel = "Modalità di gioco";
    leaveWarning = "Se parti ora perderai tutti i progressi di quel gioco. Vuoi continuare?";

    connectionErrorMessage = "Qualcosa è andato storto. Controlla se sei connesso a Internet";
    livesInfoMessage = "Hai 10 vite per round. Per ogni errore una vita in meno, per ogni successo una vita extra. Usa la tua memoria per sopravvivere e arrivare il più lontano possibile.";
    instructionsMessage = "Prova a trovare le coppie di carte il più velocemente possibile.";
    rankedLabel = "Competitivo";
    startButton = "Iniziare";
    bestTimeText = "Tempo record:";
    // Has no leading space or line break, unlike the matching text in the other loaders.
    bestScoreText = "Punteggio record:";
    matchTimeText =  "Tempo in questa Modalità:";
    matchScoreText =  "Punteggio in questa Modalità:";
    retryMessage = " Non arrenderti, riprova!";
    newRecordMessage = "Eccellente!";
    withText = " con ";
    triesSuffix = " tentativi";
    completedLabel = "Pieno";
    // Built the same way as the other loaders, from storePrefix and storeName at call time.
    reviewPrompt = "Lascia la tua opinione in " + this.storePrefix + this.storeName ;
    playAgainLabel = "Gioca di nuovo";
    recordLabel = "Record";
    tryAgainLabel = "Riprova!";
    noLabel = "No";
    yesLabel = "Sì";
    startLabel = "Iniziare";
    // The single leading space is part of the displayed label.
    shopLabel = " Negozio";
    buyLabel = "Acquistare";
    menuLabel = "Menu";
    mainScreenLabel = "Seleziona livello";
    mainScreenTitle ="Schermo principale";
    cancelLabel = "Annulla";
    exitLabel = "Lasciare";
    playAgainButton = "Giocare";
    rateLabel = "Valutare";
    creditsLabel = "Crediti";
    returnLabel = "Ritorno";
    okLabel = "OK";
    restartLabel = "Riavviare";
    achievementsLabel = "Realizzazioni";
    privacyPolicyLabel = "Politica sulla riservatezza";
    welcomeLabel = "Benvenuto";
    acceptLabel = "Accettare";
    acceptPrompt = "Prima di iniziare a migliorare la tua memoria devi accettare il nostra ";
    removeAdsLabel = "Rimuovi la pubblicità";
}

/**
 * Assigns all fifty statics.
 */
public void loadPortuguese() {
    cards16Label = "16 Cartas";
    cards24Label = "24 Cartas";
    cards36Label = "36 Cartas";
    cards42Label = "42 Cartas";
    bestTimeModeLabel = "Menor tempo";
    surviveModeLabel = "Sobrevivência";
    memoryGameTitle = "Jogo da memória";
    rankedModeLabel = "Competitivo";
    gameModeLabel = "Modo de jogo";
    leaveWarning = "Se você sair agora perderá todo o progresso dessa partida. Deseja continuar?";
    // Keeps an explicit line break, as the French and Spanish versions do.
    connectionErrorMessage = "Alguma coisa saiu errado. Confira\nse está conectado com a internet";
    livesInfoMessage = "Você tem 10 vidas por rodada. Para cada erro uma vida a menos, para cada acerto uma vida a mais. Use sua memória para sobreviver e chegar o mais longe possível.";
    instructionsMessage = "Tente encontrar os pares de cartas o mais rápido possivel.";
    rankedLabel = "Competitivo";
    startButton = "Começar";
    bestTimeText = "Melhor tempo neste modo:";
    bestScoreText = " Sua melhor pontuação\n          neste modo:";
    matchTimeText = " Seu tempo nesta partida:";
    matchScoreText = " Pontuação nesta partida:";
    retryMessage = " Não desista, tente de novo!";
    newRecordMessage = "Excelente!";
    withText = " com ";
    triesSuffix = " tentativas";
    completedLabel = "Completo";
    // A line break puts the store name on its own line.
    reviewPrompt = "Deixe sua opinião no\n " + this.storePrefix + this.storeName;
    playAgainLabel = "Jogar novamente";
    recordLabel = "Recorde";
    tryAgainLabel = "Tente novamente!";
    noLabel = "Não";
    yesLabel = "Sim";
    startLabel = "Começar";
    shopLabel = "   Loja";
    buyLabel = "Comprar";
    menuLabel = "Menu";
    mainScreenLabel = "Selecionar fase";
    mainScreenTitle =  "Tela incial";
    cancelLabel = "Cancelar";
    exitLabel = "Sair";
    playAgainButton = "Jogar";
    rateLabel = "Vote";
    creditsLabel = "Créditos";
    returnLabel = "Voltar";
    okLabel = "OK";
    restartLabel = "Recomeçar";
    achievementsLabel = "Conquistas";
    privacyPolicyLabel = "Política de Privacidade";
    welcomeLabel = "Bem-vindo";
    acceptLabel = "Aceitar";
    // Ends with a trailing space for text concatenated after it.
    acceptPrompt = "Olá antes de treinar sua memória você deve aceitar nossa ";
    removeAdsLabel = "Remover Publicidade";
}

/**
 * Assigns all fifty statics; it is reached only when no earlier code matched.
 */
public void loadSpanish() {
    recordLabel = "Récord";
    cards16Label = "16 Cartas";
    cards24Label = "24 Cartas";
    cards36Label = "36 Cartas";
    cards42Label = "42 Cartas";
    bestTimeModeLabel = "Menor tiempo";
    surviveModeLabel = "Supervivencia";
    memoryGameTitle = "Juego de memória";
    rankedModeLabel = "Competitivo";
    gameModeLabel = "Modo de juego";
    leaveWarning = "Si tu salir ahora perderá todo el progreso de esa partida. Desea continuar?";
    // The line break and leading spaces set the two-line layout.
    connectionErrorMessage = "Algo salió mal. Verifica si estás\n        conectado a Internet.";
    livesInfoMessage = "Tu tienes 10 vidas por ronda. Para cada error una vida menos, para cada acierto una vida más. Utilize tu memoria para sobrevivir y llegar lo más lejos posible.";
    instructionsMessage = "Intenta encontrar los pares de cartas lo más rápido posible.";
    rankedLabel = "Competitivo";
    startButton = "Empezar";
    bestTimeText = "Mejor tiempo en este modo:";
    bestScoreText = " Su mejor puntuación\n        en este modo:";
    matchTimeText = " Su tiempo en esta partida:";
    matchScoreText = " Puntuación en esta partida:";
    retryMessage = " No desista!";
    newRecordMessage = "Muy bien!";
    withText = " con ";
    triesSuffix = " intentos";
    completedLabel = "Completo";
    // Leading spaces are part of the displayed prompt, and the store name is appended at call
    // time.
    reviewPrompt = "    Deja tu opinión en la tienda del " + this.storePrefix + this.storeName;
    playAgainLabel = "Jugar de nuevo";
    tryAgainLabel = "Reintentar!";
    noLabel = "No";
    yesLabel = "Si";
    startLabel = "Comenzar";
    shopLabel = "  Tienda";
    buyLabel = "Comprar";
    menuLabel = "Menu";
    mainScreenLabel = "Seleccionar nivel";
    mainScreenTitle = "Pantalla principal";
    cancelLabel = "Cancelar";
    exitLabel = "Salir";
    playAgainButton = "Jugar";
    rateLabel = "Tu nota";
    creditsLabel = "Créditos";
    returnLabel = "Volver";
    okLabel = "OK";
    restartLabel = "Empezar de nuevo";
    achievementsLabel = "Conquistas";
    privacyPolicyLabel = "Política de Privacidad";
    welcomeLabel = "Bienvenido";
    acceptLabel = "Aceptar";
    acceptPrompt = "Hola antes de entrenar tu memoria debes aceptar nuestra ";
    // Last assignment; after it, all fifty texts come from this loader.
    removeAdsLabel = "Eliminar Publicidad";
}

}
