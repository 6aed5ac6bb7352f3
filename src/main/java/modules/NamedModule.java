/*
 * An empty class with no fields or methods.
 */
package modules;

public class NamedModule {
}
