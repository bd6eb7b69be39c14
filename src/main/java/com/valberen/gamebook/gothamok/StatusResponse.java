/*
 * Response model whose single field, value, is read by StatusUpdateCallback and stored in game
 * progress.
 */
package com.valberen.gamebook.gothamok;

import com.valberen.gamebook.gothamok.rest.ApiModel;

public class StatusResponse extends ApiModel {
    public String value;
}
