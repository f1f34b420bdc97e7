/*
 * Single-method contract for anything that can report an integer code.
 */
package com.ss.berris;

public interface CodeProvider {
    int getCode();
}
