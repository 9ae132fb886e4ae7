/*
 * Holds one installed mod's fixed facts from the scan, plus results that checker threads fill in.
 * Status starts at CHECKING. A provider that answers calls found, which sets UP_TO_DATE or
 * OUTDATED, while a failed call sets ERROR through setStatus. The project id and the same-version
 * flag are set apart from found, by the Modrinth checker before it calls found.
 */
package com.example.client;

import java.nio.file.Path;

/**
 * One installed mod and what the check found. Checker threads write while the screens read, so the
 * fields are volatile and found() writes the status last.
 */
public final class ModUpdate {
    /**
     * ProviderHttp.unanswered treats CHECKING and ERROR as not yet answered, so a later provider
     * may still fill in a mod in either state.
     */
    public enum Status { CHECKING, UP_TO_DATE, OUTDATED, UNKNOWN, ERROR }

    public enum Provider { MODRINTH, CURSEFORGE, GITHUB }

    private final String id;
    private final String name;
    private final String installedVersion;
    private final Path jar;
    private final String modrinthUrl;
    private final String curseForgeUrl;
    private final String githubUrl;
    private final String githubRepository;

    /**
     * A mod that no provider answers and no call fails for stays CHECKING.
     */
    private volatile Status status = Status.CHECKING;
    private volatile String latestVersion;
    private volatile String latestChannel;
    private volatile String changelog;
    private volatile String publishedDate;
    private volatile Provider provider;
    private volatile String providerUrl;
    private volatile String projectId;
    /**
     * True when Modrinth's newest version carries the installed version number but none of its
     * files has the installed jar's hash.
     */
    private volatile boolean sameVersionDifferentFile;

    public ModUpdate(String id, String name, String installedVersion, Path jar, String modrinthUrl,
            String curseForgeUrl, String githubUrl, String githubRepository) {
        this.id = id;
        this.name = name;
        this.installedVersion = installedVersion;
        this.jar = jar;
        this.modrinthUrl = modrinthUrl;
        this.curseForgeUrl = curseForgeUrl;
        this.githubUrl = githubUrl;
        this.githubRepository = githubRepository;
    }

    /** What a provider found; upToDate gives UP_TO_DATE, else OUTDATED. */
    void found(Provider provider, String providerUrl, String latestVersion, String latestChannel, String changelog,
            String publishedDate, boolean upToDate) {
        this.provider = provider;
        this.providerUrl = providerUrl;
        this.latestVersion = latestVersion;
        this.latestChannel = latestChannel;
        this.changelog = changelog;
        this.publishedDate = publishedDate;
        // Status is written last, so a thread that reads UP_TO_DATE or OUTDATED through the
        // volatile status also sees every field written before it, including a projectId or flag
        // set before the call.
        this.status = upToDate ? Status.UP_TO_DATE : Status.OUTDATED;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getInstalledVersion() { return installedVersion; }
    public Path getJar() { return jar; }
    public Status getStatus() { return status; }
    /**
     * Used to mark ERROR. It touches no other field, so a mod that already had an answer keeps its
     * latest-version data beside the new status.
     */
    public void setStatus(Status status) { this.status = status; }
    public String getLatestVersion() { return latestVersion; }
    public String getLatestChannel() { return latestChannel; }
    public String getChangelog() { return changelog; }
    public String getPublishedDate() { return publishedDate; }
    public Provider getProvider() { return provider; }
    public String getProviderUrl() { return providerUrl; }
    public String getModrinthUrl() { return modrinthUrl; }
    public String getCurseForgeUrl() { return curseForgeUrl; }
    public String getGithubUrl() { return githubUrl; }
    public String getGithubRepository() { return githubRepository; }
    public String getProjectId() { return projectId; }
    void setProjectId(String projectId) { this.projectId = projectId; }
    public boolean isSameVersionDifferentFile() { return sameVersionDifferentFile; }
    void setSameVersionDifferentFile(boolean value) { this.sameVersionDifferentFile = value; }
}
