package com.example.client;

import net.minecraftforge.fml.common.Mod;

/**
 * Forge loads no mod without a class annotated @Mod; the mod's work is in ModUpdateCheckerClient.
 */
@Mod("mod_update_checker")
public final class ModUpdateChecker {
}
