// Stand-in for Forge's version info: the running game's version.
package net.minecraftforge.versions.mcp;

public final class MCPVersion {
    private MCPVersion() {
    }

    public static String getMCVersion() {
        // Fixed here, whatever game runs.
        return "1.21.11";
    }
}
