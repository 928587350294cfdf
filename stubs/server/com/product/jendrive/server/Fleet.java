// Replacement server's fleet: vehicle models per category and trip type, long-term-hire models and project
// job codes, package tariffs and each category's rates (fares from a distance), all from the seed.
package com.product.jendrive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Fleet {

    private final DriveServer server;

    Fleet(DriveServer server) {
        this.server = server;
    }

    /** GetLthJobCode: the projects (job codes with their pickup point); the call carries no customer. */
    JsonArray jobCodes() {
        return server.seed.getAsJsonArray("Projects").deepCopy();
    }

    /** GetLTHModel: {"modelres":[{ModelId, ModelName}]}, the category's models for long-term hire. */
    JsonObject lthModels(JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonObject model : models(DriveServer.text(body, "CategoryId"), "Lth")) {
            JsonObject row = new JsonObject();
            row.add("ModelId", model.get("ModelId"));
            row.add("ModelName", model.get("ModelName"));
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("modelres", list);
        return reply;
    }

    /** Vehicle_ModelDetails: the category's models for the trip type (TripType "Airport", "Outstation", "Package"). */
    JsonArray vehicleModels(JsonObject body) {
        JsonArray rows = new JsonArray();
        for (JsonObject model : models(DriveServer.text(body, "VehicleCategory"), DriveServer.text(body, "TripType"))) {
            JsonObject row = DriveServer.row(true, "Models found");
            row.add("ModelId", model.get("ModelId"));
            row.add("ModelName", model.get("ModelName"));
            row.add("ModelDescription", model.get("ModelDescription"));
            rows.add(row);
        }
        if (rows.size() == 0) {
            rows.add(DriveServer.row(false, "No models available for this trip"));
        }
        return rows;
    }

    /** The seed's models of a category offered for a trip type. */
    List<JsonObject> models(String categoryId, String tripType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("Models")) {
            JsonObject model = e.getAsJsonObject();
            if (model.get("CategoryId").getAsString().equals(categoryId)
                    && Arrays.asList(model.get("Trips").getAsString().split("\\|")).contains(tripType)) {
                list.add(model);
            }
        }
        return list;
    }

    /** GetNewPackageTariff: the packages of the category (VehicleCategoryId "category|model"), Tariff "group|Fare:n,Km:n,Hrs:n,ExtraKm:n,Night:n#…". */
    JsonArray packageTariffs(JsonObject body) {
        String categoryId = DriveServer.text(body, "VehicleCategoryId").split("\\|")[0];
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("Packages")) {
            JsonObject tariff = e.getAsJsonObject();
            if (tariff.get("CategoryId").getAsString().equals(categoryId)) {
                JsonObject row = DriveServer.row(true, "Packages found");
                row.add("TariffName", tariff.get("TariffName"));
                row.add("Tariff", tariff.get("Tariff"));
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            rows.add(DriveServer.row(false, "No packages for this vehicle"));
        }
        return rows;
    }

    /** The fare of a package: the "Fare:n" of the tariff's group, or -1 if the tariff has no such group. */
    double packageFare(String tariffName, String group) {
        for (JsonElement e : server.seed.getAsJsonArray("Packages")) {
            JsonObject tariff = e.getAsJsonObject();
            if (tariff.get("TariffName").getAsString().equals(tariffName)) {
                for (String entry : tariff.get("Tariff").getAsString().split("#")) {
                    String[] parts = entry.split("\\|");
                    if (parts[0].equals(group)) {
                        return Double.parseDouble(parts[1].split(",")[0].split(":")[1]);
                    }
                }
            }
        }
        return -1;
    }

    /** GetRateCard: the category's rates, for a model (VehicleModelId carries its name) offered on the trip type in a served city. */
    JsonObject rateCard(JsonObject body) {
        String categoryId = DriveServer.text(body, "VehicleCategoryId");
        boolean offered = false;
        for (JsonObject model : models(categoryId, DriveServer.text(body, "TypeofTrip"))) {
            offered |= model.get("ModelName").getAsString().equals(DriveServer.text(body, "VehicleModelId"));
        }
        boolean served = false;
        for (JsonElement city : server.seed.getAsJsonArray("Cities")) {
            served |= city.getAsJsonObject().get("CityName").getAsString().equals(DriveServer.text(body, "City"));
        }
        JsonObject rates = rates(categoryId);
        if (!offered || !served || rates == null) {
            return DriveServer.row(false, "Rate card not available for this selection");
        }
        JsonObject row = DriveServer.row(true, "Rate card");
        row.add("BaseFare", rates.get("BaseFare"));
        row.add("MinimumKms", rates.get("BaseKm"));
        row.add("MinimumHrs", rates.get("BaseHrs"));
        row.add("ExtraPerKm", rates.get("PerKm"));
        row.add("ExtraPerHr", rates.get("PerHr"));
        return row;
    }

    /** The category's rates: BaseFare for the first BaseKm, then PerKm (BaseHrs, then PerHr); null for an unknown category. */
    JsonObject rates(String categoryId) {
        for (JsonElement e : server.seed.getAsJsonArray("Rates")) {
            if (e.getAsJsonObject().get("CategoryId").getAsString().equals(categoryId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Fare in whole rupees for a distance in km by the category's rates, or -1 for an unknown category. */
    long fare(String categoryId, double km) {
        JsonObject rates = rates(categoryId);
        if (rates == null) {
            return -1;
        }
        double extra = Math.max(0, km - rates.get("BaseKm").getAsDouble());
        return Math.round(rates.get("BaseFare").getAsDouble() + extra * rates.get("PerKm").getAsDouble());
    }
}
