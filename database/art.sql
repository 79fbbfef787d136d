-- Database of the device servers (art.servers.controller.ControllerDatabase), PostgreSQL 10 or later.
-- Times are epoch milliseconds (bigint). The servers add the monthly partitions devices_yyyy_MM and
-- actions_yyyy_MM themselves when a row finds none.

-- current devices of every server (and each server's own application record)
CREATE TABLE IF NOT EXISTS timeless (
	identifier text NOT NULL,
	type text NOT NULL,
	timestamp bigint NOT NULL,
	value text NOT NULL,
	PRIMARY KEY (identifier, type)
);

-- every state a device went through
CREATE TABLE IF NOT EXISTS devices (
	identifier text NOT NULL,
	type text NOT NULL,
	timestamp bigint NOT NULL,
	value text NOT NULL
) PARTITION BY RANGE (timestamp);

CREATE INDEX IF NOT EXISTS devices_type_identifier_timestamp ON devices (type, identifier, timestamp);

-- audit of the commands sent to the devices
CREATE TABLE IF NOT EXISTS actions (
	timestamp bigint NOT NULL,
	identifier text,
	type text,
	value text NOT NULL
) PARTITION BY RANGE (timestamp);

CREATE INDEX IF NOT EXISTS actions_timestamp ON actions (timestamp);

-- traces of the servers: the fields of the trace, and the record as JSON in value
CREATE TABLE IF NOT EXISTS traces (
	timestamp bigint NOT NULL,
	type integer,
	username text,
	application text,
	sourcecomputer text,
	destinationcomputer text,
	resource text,
	result text,
	profile text,
	service text,
	action text,
	value text NOT NULL
);

CREATE INDEX IF NOT EXISTS traces_timestamp ON traces (timestamp);
