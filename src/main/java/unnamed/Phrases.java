/*
 * Holds a fixed list of thirteen small-talk lines; SpeakingScreen picks one at random as the
 * prompt for a speaker whose index is 255.
 */
package unnamed;

public final class Phrases {
    public final String[] phrases;
    public Phrases() {
        String[] s = new String[13];
        s[0] = "I\'m singing: \'La-la-la-la!\'";
        s[1] = "Ho-ho";
        s[2] = "Why is sky so high?";
        s[3] = "Don\'t double the trouble...";
        s[4] = "Yeah?";
        s[5] = "Good morning";
        s[6] = "Good afternoon";
        s[7] = "Hi";
        s[8] = "Hello";
        s[9] = "Don\'t look at me";
        s[10] = "The story isn\'t ending";
        s[11] = "...";
        s[12] = "I\'m hungry";
        this.phrases = s;
    }
}
