package com.melverex.nadernabil;

/**
 * One question and its answer, in the language they were read in.
 */
public class FAQ {
    private final String question;
    private final String answer;

    public FAQ(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() { return question; }
    public String getAnswer() { return answer; }
}
