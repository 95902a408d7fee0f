package com.bramedor.yy.location;

public class LocationState {

}
