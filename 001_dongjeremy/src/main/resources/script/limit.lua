-- KEYS[1] the counter, ARGV[1] the limit, ARGV[2] the period in seconds; returns the count
local count = redis.call('incr', KEYS[1])
if count == 1 then
    redis.call('expire', KEYS[1], tonumber(ARGV[2]))
end
return count
