package com.S1.Status.getset;

/**
 * Ad settings row. UtilHelper only declares a list of these.
 */
public class Adgetset {
}
