/*
 * Serializable bag of start-up values for the player: title ids and episode position, download
 * state, diagnosis settings with their Bundle, and trailer and seed fields. Each constructor fills
 * one subset and leaves the other fields at 0, false or null. Some setters return this so calls
 * can be chained, while the others return void.
 */
package cn.belrafen.cinema.pumpkinplayer.entity;

import android.os.Bundle;

import java.io.Serializable;

public class InitParams implements Serializable {

	/**
	 * Ints default to 0 when a constructor does not set them, so 0 is what readers see for an
	 * unset id.
	 */
	private int movieId, movieSeasonId, movieSeriesId, movieType,
			movieNum, movieDownloadState;

	/**
	 * 是否是调试模式
	 */
	private boolean diagnosisMode;
	/**
	 * 媒资包的内容
	 */
	private Bundle bundle;
	/**
	 * 调试地址
	 */
	private String diagnosisUrl;
	
	private String trailerId;
	private String needSeedNumberStr;
	private int seedMovieStatusInt;
	public InitParams() {
		super();
	}

	/**
	 * Fills only the six movie ints, so the diagnosis fields and the trailer and seed fields stay
	 * null, false or 0.
	 */
	public InitParams(int movieId, int movieSeasonId, int movieSeriesId, int movieType, int movieNum, int movieDownloadState) {
		this.movieId = movieId;
		this.movieSeasonId = movieSeasonId;
		this.movieSeriesId = movieSeriesId;
		this.movieType = movieType;
		this.movieNum = movieNum;
		this.movieDownloadState = movieDownloadState;
	}
	
	/**
	 * Sets the same six ints as the constructor above, plus the trailer id, the seed count string
	 * and the seed status int, which are stored under camel-case fields.
	 */
	public InitParams(String trailer_id,String need_seed_number_str,int seed_movie_status_int,int movieId, int movieSeasonId, int movieSeriesId, int movieType, int movieNum, int movieDownloadState) {
		this.movieId = movieId;
		this.movieSeasonId = movieSeasonId;
		this.movieSeriesId = movieSeriesId;
		this.movieType = movieType;
		this.movieNum = movieNum;
		this.movieDownloadState = movieDownloadState;
		this.trailerId =trailer_id;
		this.needSeedNumberStr =need_seed_number_str;
		this.seedMovieStatusInt =seed_movie_status_int;
	}

	/**
	 * 调试模式时
	 * 
	 * @param diagnosisMode
	 * @param diagnosisUrl
	 * @param bundle
	 */
	public InitParams(boolean diagnosisMode, String diagnosisUrl, Bundle bundle) {
		// Leaves every movie int at 0, so only the diagnosis flag, URL and Bundle are set.
		this.diagnosisMode = diagnosisMode;
		this.diagnosisUrl = diagnosisUrl;
		this.bundle = bundle;
	}
	/**
	 * Minimal form that sets only the id and the type, so everything else keeps its default.
	 */
	public InitParams(int movieId, int movieType) {
		this.movieId = movieId;
		this.movieType = movieType;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public String getDiagnosisUrl() {
		return diagnosisUrl;
	}

	public int getMovieDownloadState() {
		return movieDownloadState;
	}

	public int getMovieId() {
		return movieId;
	}

	public int getMovieNum() {
		return movieNum;
	}

	public int getMovieSeasonId() {
		return movieSeasonId;
	}

	public int getMovieSeriesId() {
		return movieSeriesId;
	}

	public int getMovieType() {
		return movieType;
	}

	public boolean isDiagnosisMode() {
		return diagnosisMode;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public void setDiagnosisMode(boolean diagnosisMode) {
		this.diagnosisMode = diagnosisMode;
	}

	public void setDiagnosisUrl(String diagnosisUrl) {
		this.diagnosisUrl = diagnosisUrl;
	}

	public void setMovieDownloadState(int movieDownloadState) {
		this.movieDownloadState = movieDownloadState;
	}

	public void setMovieId(int movieId) {
		this.movieId = movieId;
	}

	public void setMovieNum(int movieNum) {
		this.movieNum = movieNum;
	}

	public void setMovieSeasonId(int movieSeasonId) {
		this.movieSeasonId = movieSeasonId;
	}

	/**
	 * Returns this, unlike the neighbouring void setters, so it can be chained with setTrailerId
	 * and the seed setters.
	 */
	public InitParams setMovieSeriesId(int movieSeriesId) {
		this.movieSeriesId = movieSeriesId;
		return this;
	}

	public void setMovieType(int movieType) {
		this.movieType = movieType;
	}

	public String getTrailerId() {
		return trailerId;
	}

	public InitParams setTrailerId(String trailerId) {
		this.trailerId = trailerId;
		return this;
	}

	/**
	 * Getter and setter names keep the underscore spelling of the constructor parameters, while
	 * the field itself is camel case.
	 */
	public String getNeed_seed_number_str() {
		return needSeedNumberStr;
	}

	public InitParams setNeed_seed_number_str(String need_seed_number_str) {
		this.needSeedNumberStr = need_seed_number_str;
		return this;
	}

	public int getSeed_movie_status_int() {
		return seedMovieStatusInt;
	}

	public InitParams setSeed_movie_status_int(int seed_movie_status_int) {
		this.seedMovieStatusInt = seed_movie_status_int;
		return this;
	}

	/**
	 * Prints every field, with the bundle shown through its own toString and the seed fields under
	 * their underscore names.
	 */
	@Override
	public String toString() {
		return "InitParams{" +
				"movieId=" + movieId +
				", movieSeasonId=" + movieSeasonId +
				", movieSeriesId=" + movieSeriesId +
				", movieType=" + movieType +
				", movieNum=" + movieNum +
				", movieDownloadState=" + movieDownloadState +
				", diagnosisMode=" + diagnosisMode +
				", bundle=" + bundle +
				", diagnosisUrl='" + diagnosisUrl + '\'' +
				", trailerId='" + trailerId + '\'' +
				", need_seed_number_str='" + needSeedNumberStr + '\'' +
				", seed_movie_status_int=" + seedMovieStatusInt +
				'}';
	}
}
