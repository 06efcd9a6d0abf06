/*
 * Empty class with no members or behaviour.
 */
package net.brisarex.libary;

public class Test {
}
