package cylavio.tsumego.model;

/**
   The types of tsumego status.
*/

public enum Status {
    /**
     * Names are matched against SGF C comments, so "black ko" becomes BLACK_KO. Renaming a
     * constant breaks parsing.
     */
    DEAD,
    UNSETTLED,
    BLACK_KO,
    SENTE_SEKI,
    WHITE_KO,
    GOTE_SEKI,
    ALIVE;
}
