package com.prinono.app.comm.lib.model;

import java.io.Serializable;

/**
 * What a module of the main board is installed with (MainBoard.install); the board's card
 * mappings are models.
 */
public class Model implements Serializable {
}
