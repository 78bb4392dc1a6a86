/*
 * Maps a saved search keyword to a database row: patHisId carries @Id, keyWord carries @Unique,
 * and both have plain accessors.
 */
package com.wellebex.patient.a1.entity.db;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.core.db.annotation.Unique;

public class PatientSearchHistoryItemDB {

    @Id
    private int patHisId;
    @Unique
    private String keyWord;

    public int getHisId() {
        return patHisId;
    }

    public void setHisId(int patHisId) {
        this.patHisId = patHisId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
