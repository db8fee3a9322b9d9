package com.gitlab.rentevan.rctmod.fabric;

import com.gitlab.rentevan.rctmod.ModCommon;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric's "main" entrypoint, named in fabric.mod.json.
 */
public class RCTModFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        ModCommon.init();
    }
}
