/*
 * Callback contract that passes a row number and a time string onward.
 */
package loka.newthoughts.timetable;

public interface Communicator {
    
    void updateFragments(int row, String time);  
}
