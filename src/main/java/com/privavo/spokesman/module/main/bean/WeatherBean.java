package com.privavo.spokesman.module.main.bean;

import java.io.Serializable;

/** Holds a weather entry (getWeather); no screen reads its fields. */
public class WeatherBean implements Serializable {
}
