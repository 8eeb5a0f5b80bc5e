/*
 * Has no fields or methods; StateListener.fireBatch takes an array of them.
 */
package unnamed;

public class Record {
}
