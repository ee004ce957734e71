// Stand-in for the host program's API type.
package com.obvezo.framework.common.data;

public enum MeasurementType {
    discrete, continuous, nominal
}
