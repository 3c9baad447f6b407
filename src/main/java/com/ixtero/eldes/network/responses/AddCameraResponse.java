/*
 * Empty reply type for adding a camera; it declares no fields, so Gson keeps nothing from the
 * response body.
 */
package com.ixtero.eldes.network.responses;

public class AddCameraResponse {
}
