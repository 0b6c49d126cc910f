/*
 * Pairs a JavaFX stage with the application's host services, and Lombok rejects null for either;
 * newStage gives a fresh stage with the same services.
 */
package net.selnomex.sbdrml;

import javafx.application.HostServices;
import javafx.stage.Stage;

import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class StageContext {
    @NonNull
    private final Stage stage;
    @NonNull
    private final HostServices services;

    public final StageContext newStage() {
        return new StageContext(new Stage(), services);
    }
}
