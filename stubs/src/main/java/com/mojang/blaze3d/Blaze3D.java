// Stand-in for the game's Blaze3D: prints the address where the game would open the browser.
package com.mojang.blaze3d;

import java.net.URI;

public final class Blaze3D {
    private Blaze3D() {
    }

    public static void openUri(URI uri) {
        System.out.println("open " + uri);
    }
}
