/**
 * Puts the whole package under the Enclosed annotation, with the listed patterns as its excludes.
 */
@Enclosed(excludes = {"java.**", "javax.**", "ch.abacus.java.**", "org.w3c.**", "sun.awt.shell.**"})
package ch.abacus.lib.awt;

import ch.abacus.java.annotation.Enclosed;
