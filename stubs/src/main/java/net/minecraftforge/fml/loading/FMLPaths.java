// Stand-in for Forge's game folder paths: mods/ and config/ under the folder given to the client.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    MODSDIR("mods"),
    CONFIGDIR("config");

    private static Path gameDir = Path.of("").toAbsolutePath();
    private final String folder;

    FMLPaths(String folder) {
        this.folder = folder;
    }

    public static void loadAbsolutePaths(Path gameDir) {
        FMLPaths.gameDir = gameDir.toAbsolutePath();
    }

    public Path get() {
        return gameDir.resolve(folder);
    }
}
