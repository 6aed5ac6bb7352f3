/*
 * An empty class with no fields or methods.
 */
package mediasource;

public class LoadData {
}
