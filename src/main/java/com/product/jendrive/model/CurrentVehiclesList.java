package com.product.jendrive.model;

/**
 * One row of AvalibaleVehicles' "Table". Nothing reads a field of a row, so none is kept.
 */
public class CurrentVehiclesList {

}
