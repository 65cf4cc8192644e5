/*
 * Empty class with no fields or methods; holds no state.
 */
package app.util;

public class Placeholder
{
}
