package cn.obvolor.ulsd.contacts;

/**
 * The index letter of one row of the contacts list.
 */
public class LetterInfo {
	private String letter;

	public String getLetter() { return letter; }
	public void setLetter(String letter) { this.letter = letter; }
}
