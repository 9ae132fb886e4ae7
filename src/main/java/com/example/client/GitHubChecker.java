/*
 * Sends one GET per unanswered mod that names a GitHub repository, to that repository's
 * latest-release endpoint, and records the tag, channel, notes and date through ModUpdate.found.
 * The returned future completes once every call has.
 */
package com.example.client;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Asks GitHub for the latest release of each still unanswered mod that names its repository.
 */
public final class GitHubChecker {
    private GitHubChecker() {
    }

    public static CompletableFuture<Void> checkUnknown(List<ModUpdate> mods) {
        List<CompletableFuture<Void>> calls = new ArrayList<>();
        for (ModUpdate mod : ProviderHttp.unanswered(mods)) {
            String repository = mod.getGithubRepository();
            // A mod whose links gave no repository is not asked and keeps its status.
            if (repository == null || repository.isBlank()) continue;
            calls.add(ProviderHttp.send(ModUpdateConfig.githubApi() + "/repos/" + repository + "/releases/latest",
                    null, null, List.of(mod), answer -> {
                        JsonObject release = answer.getAsJsonObject();
                        // The tag "v1.2.0" gives the version "1.2.0".
                        String version = ProviderHttp.string(release, "tag_name").replaceFirst("^v", "");
                        // A missing prerelease field counts as a full release.
                        boolean prerelease = release.has("prerelease") && release.get("prerelease").getAsBoolean();
                        // Up to date only when the stripped tag equals the installed version
                        // exactly, so the tag v1.2 against an installed 1.2.0 counts as outdated.
                        mod.found(ModUpdate.Provider.GITHUB,
                                ProviderHttp.string(release, "html_url"),
                                version,
                                prerelease ? "beta" : "release",
                                ProviderHttp.string(release, "body"),
                                ProviderHttp.string(release, "published_at"),
                                version.equals(mod.getInstalledVersion()));
                    }));
        }
        // Each send completes normally even on failure, so allOf does too; with no calls it
        // completes at once.
        return CompletableFuture.allOf(calls.toArray(CompletableFuture[]::new));
    }
}
