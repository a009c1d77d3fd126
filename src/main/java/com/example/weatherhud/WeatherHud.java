package com.example.weatherhud;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server/common initializer. Intentionally does almost nothing — all logic
 * runs client-side in {@link com.example.weatherhud.client.WeatherHudClient}.
 */
public class WeatherHud implements ModInitializer {
    /**
     * MOD_ID also names the shared LOGGER, which the client class uses to report tick and render
     * failures.
     */
    public static final String MOD_ID = "weatherhud";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("WeatherHud initialized.");
    }
}
