/*
 * Keeps three static flags, for topics, quizzes and afkar, shared across the process; a set call
 * marks one as 1, a reset call returns it to 0, and its getter reads it as a boolean.
 */
package com.wordpress.selneto.mashroo3tefl;

public class stateHolder {

    /**
     * Static ints start at 0, so each getter returns false until its set call runs.
     */
    private static int topics_updated;
    private static int quizzes_updated;
    private static int afkar_updated;

    public static void setTopics_updated(){topics_updated=1;}
    public static void setQuizzes_updated(){quizzes_updated=1;}
    public static void setAfkar_updated(){afkar_updated=1;}
    public static void resetTopics_updated(){topics_updated=0;}
    public static void resetQuizzes_updated(){quizzes_updated=0;}
    public static void resetAfkar_updated(){afkar_updated=0;}

    public static boolean getTopics_updated(){
        return (topics_updated==1); }
    public static boolean getQuizzes_updated(){
        return (quizzes_updated==1); }
    public static boolean getAfkar_updated(){
        return (afkar_updated==1); }

}
