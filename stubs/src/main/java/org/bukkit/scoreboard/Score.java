// Stand-in for a Bukkit score: the number of one entry of an objective.
package org.bukkit.scoreboard;

public class Score {

	int score;

	public void setScore(int score) {
		this.score = score;
	}
}
